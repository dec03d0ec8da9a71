/*
 * Handles the outcome of the Weibo OAuth dialog. On success it builds an AccessToken, installs it
 * on the Weibo singleton and saves it to the private "sina_access_token" preferences, then either
 * opens MainTabActivity or calls MoreListener.setAdapter. Cancel and the back key finish the
 * hosting activity, while errors only show a toast.
 */
package com.raltenex.tvfans.ui.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.more.MoreListener;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

public class SinaAuthDialogListener implements WeiboDialogListener {
	private final Activity mActivity;
	private final boolean flag;
	/**
	 * Used only when flag is false, so it must be non-null in that case; with flag true it is
	 * never read.
	 */
	private MoreListener listener;

	/**
	 * 认证结果监听
	 * 
	 * @param flag
	 *            是否在启动过程中认证
	 */
	public SinaAuthDialogListener(Activity mActivity, boolean flag,
			MoreListener listener) {
		this.mActivity = mActivity;
		this.flag = flag;
		this.listener = listener;
	}

	/**
	 * 认证成功
	 */
	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token"); // 得到token令牌
		String expires_in = values.getString("expires_in");// 过期时间
		AccessToken accessToken = new AccessToken(token,
				"YOUR_SINA_CONSUMER_SECRET");
		accessToken.setExpiresIn(expires_in);
		Weibo.getInstance().setAccessToken(accessToken);
		Weibo.getInstance().setupConsumerConfig("YOUR_SINA_APP_KEY",
				"YOUR_SINA_CONSUMER_SECRET");
		SharedPreferences sp = mActivity.getSharedPreferences(
				"sina_access_token", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString("access_token", token);
		spe.putString("access_token_secret", "YOUR_SINA_CONSUMER_SECRET");
		// The stored expiry is read back from accessToken after setExpiresIn, not taken from the
		// raw expires_in string in the bundle.
		spe.putLong("expires_in", accessToken.getExpiresIn());
		// commit() writes synchronously, so the token is on disk before the next screen starts.
		spe.commit();
		Weibo.getInstance().setAccessToken(accessToken);

		// flag true means the dialog was opened during startup: the code continues to
		// MainTabActivity and finishes this activity, so back does not return to it.
		if (flag) {// 启动过程中
			Intent intent = new Intent();// 继续下面的步骤
			intent.setClass(mActivity, MainTabActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
		} else {// 点微博登陆触发
			listener.setAdapter();
		}
	}

	/**
	 * 认证出错
	 */
	@Override
	public void onError(DialogError e) {
		Toast.makeText(mActivity, "Auth error : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 返回键处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mActivity.finish();
			ret = true;
		}
		return ret;
	}

	/**
	 * 是否取消
	 */
	@Override
	public void onCancel() {
		mActivity.finish();
	}

	/**
	 * 是否异常
	 */
	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(mActivity, "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
