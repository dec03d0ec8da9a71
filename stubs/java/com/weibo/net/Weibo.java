/*
 * Stand-in for com.weibo.net.Weibo of the old Sina Weibo Android SDK (not served by any registry):
 * only the members the app calls. SERVER is the API root; runs and tests point it at the
 * replacement Weibo server (com.raltenex.stubs.WeiboServer) on 127.0.0.1.
 */
package com.weibo.net;

import android.text.TextUtils;

public class Weibo {
	public static String SERVER = "https://api.weibo.com/2/";

	private static Weibo mWeiboInstance;

	private AccessToken mAccessToken;
	private String mUID;

	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	/** The sign-in stand-in needs no app key, so nothing is kept. */
	public void setupConsumerConfig(String consumer_key, String consumer_secret) {
	}

	/**
	 * True while a token is set and its expiry time (0 = none) has not passed.
	 */
	public boolean isSessionValid() {
		return mAccessToken != null && !TextUtils.isEmpty(mAccessToken.getToken())
				&& (mAccessToken.getExpiresIn() == 0
						|| System.currentTimeMillis() < mAccessToken.getExpiresIn());
	}

	/** The signed-in user's id; null until set. */
	public String getUID() {
		return mUID;
	}

	public void setUID(String uid) {
		mUID = uid;
	}
}
