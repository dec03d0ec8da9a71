/*
 * Stand-in for com.weibo.net.AccessToken of the old Sina Weibo Android SDK: the token and its
 * expiry time (the callers never read the secret back).
 */
package com.weibo.net;

public class AccessToken {
	private String mToken;
	private long mExpiresIn;

	public AccessToken(String token, String secret) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	/** The expiry time in ms since the epoch, 0 when none was set. */
	public long getExpiresIn() {
		return mExpiresIn;
	}

	/**
	 * Sets the expiry to now plus the given seconds; null or "0" leaves it unset.
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !expiresIn.equals("0")) {
			mExpiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}
}
