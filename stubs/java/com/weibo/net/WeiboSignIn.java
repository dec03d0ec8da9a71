/*
 * Plain stand-in for the Weibo sign-in (the SDK's OAuth web dialog): gets a token for the
 * configured account from the replacement Weibo server's oauth2/access_token (password grant)
 * and hands it to a WeiboDialogListener on the main thread. Runs and tests point URL at
 * 127.0.0.1 and set ACCOUNT and PASSWORD to an account the server holds.
 */
package com.weibo.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboSignIn {
	public static String URL = "https://api.weibo.com/oauth2/access_token";
	public static String ACCOUNT = "tvfan";
	public static String PASSWORD = "tvfan";

	/**
	 * Signs in ACCOUNT; the listener gets onComplete with access_token and expires_in, a
	 * rejection as onWeiboException, an unreachable server as onError.
	 */
	public static void authorize(Context context, final WeiboDialogListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				WeiboParameters params = new WeiboParameters();
				params.add("grant_type", "password");
				params.add("username", ACCOUNT);
				params.add("password", PASSWORD);
				Runnable report;
				try {
					JSONObject json = new JSONObject(AsyncWeiboRunner.openUrl(URL, "POST", params));
					final Bundle values = new Bundle();
					values.putString("access_token", json.getString("access_token"));
					values.putString("expires_in", json.getString("expires_in"));
					report = new Runnable() {
						public void run() {
							listener.onComplete(values);
						}
					};
				} catch (final WeiboException e) {
					report = new Runnable() {
						public void run() {
							listener.onWeiboException(e);
						}
					};
				} catch (final JSONException e) {
					report = new Runnable() {
						public void run() {
							listener.onWeiboException(new WeiboException(e));
						}
					};
				} catch (final IOException e) {
					report = new Runnable() {
						public void run() {
							listener.onError(new DialogError(e.toString()));
						}
					};
				}
				handler.post(report);
			}
		}.start();
	}
}
