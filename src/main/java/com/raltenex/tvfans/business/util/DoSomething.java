package com.raltenex.tvfans.business.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.getData.ISCacheGetDataFromSina;

import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.welcome.SinaAuthDialogListener;
import com.raltenex.tvfans.ui.activity.welcome.WelcomeActivity;
import com.raltenex.tvjus.getdatafrombabao.CacheGetData;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.raltenex.utils.Util;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboSignIn;

import java.io.IOException;

/**
 * The start-up work of WelcomeActivity.
 */
public class DoSomething {
	private WelcomeActivity activity;

	public DoSomething(WelcomeActivity activity) {
		this.activity = activity;
	}

	public static String getSDPath() {
		return Util.getSDPath();
	}

	/**
	 * Registers the reply cache (ISCacheGetDataFromSina, read by the backend and the Weibo calls),
	 * then on a worker: with no network, WelcomeActivity.setNetOrLook(); else the device
	 * registration (a failure only logged), then on the main thread, unless the splash is
	 * finishing (Back), the saved Weibo token opens the tabs, or else the sign-in does
	 * (SinaAuthDialogListener).
	 */
	public void domySomething() {
		ISCacheGetDataFromSina.setCache(new CacheGetData(getSDPath(),
				WelcomeActivity.maxSizeInMb));
		new Thread(new Runnable() {
			public void run() {
				if (!Tools.isConnection(activity)) {
					activity.setNetOrLook();
					return;
				}
				try {
					new MainRegister(activity, Contants.ISPHONE);
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (!activity.isFinishing()) {
							signIn();
						}
					}
				});
			}
		}).start();
	}

	private void signIn() {
		Weibo weibo = Weibo.getInstance();
		SharedPreferences sp = activity.getSharedPreferences(
				"sina_access_token", Context.MODE_PRIVATE);
		String token = sp.getString("access_token", null);
		long expires = sp.getLong("expires_in", 0);
		// A saved token is used until its expiry time (0: none) has passed.
		if (token != null
				&& (expires == 0 || expires > System.currentTimeMillis())) {
			weibo.setAccessToken(new AccessToken(token, sp.getString(
					"access_token_secret", null)));
			weibo.setupConsumerConfig("YOUR_SINA_APP_KEY",
					"YOUR_SINA_CONSUMER_SECRET");
			activity.startActivity(new Intent(activity, MainTabActivity.class));
			activity.finish();
		} else {
			WeiboSignIn.authorize(activity, new SinaAuthDialogListener(
					activity, true, null));
		}
	}
}
