/*
 * Startup screen: onCreate records the display size into Constant.SCREEN_HEIGHT and SCREEN_WIDTH,
 * starts DoSomething with this activity and checks whether an SD card path is available for
 * caching. onCreateDialog builds only dialog 17, an indeterminate, cancelable progress dialog.
 * setNetOrLook and setNet post a no-network alert to the UI thread, so they can be called from
 * worker threads. Both alerts offer a jump to wireless settings that then kills the process.
 */
package com.raltenex.tvfans.ui.activity.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.business.util.DoSomething;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.utils.Util;

import java.io.File;

public class WelcomeActivity extends Activity {
	public DoSomething doSomething;
	public GetDataFromRaltenex getData;
	public static final int maxSizeInMb = 100;

	public static File file = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);

		doSomething = new DoSomething(this);

		// Dialog 17 is removed again at the end of onCreate, after DoSomething has been started
		// and the screen size recorded.
		showDialog(17);
		doSomething.domySomething();

		// 获取当前屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are the pixel sizes of the default display as currently oriented, kept in static
		// fields.
		Constant.SCREEN_HEIGHT = dm.heightPixels;
		Constant.SCREEN_WIDTH = dm.widthPixels;
		String str = "软件名称：电视迷" + "    " + "版本号：1.0.17" + "  " + "发布日期："
				+ "2012-8-14" + "  " + "发布人：李明" + "  " + "Rev：" + "10950";
		Log.i("onCreate", str);
		removeDialog(17);

		Contants.SDCARD_PATH = Util.getSDPath();
		// The string "false" from Util.getSDPath triggers the insert-SD-card warning; the null
		// check comes first so equals cannot throw.
		if (Contants.SDCARD_PATH != null
				&& Contants.SDCARD_PATH.equals("false")) {
			Toast.makeText(WelcomeActivity.this, "缓存数据写入失败，请插入SD卡",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 17:
			ProgressDialog pdialog = new ProgressDialog(this);
			pdialog.setMessage("网络检测、服务器连接中......");
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(true);
			dialog = pdialog;
			break;
		}
		return dialog;
	}

	public void setNetOrLook() {
		// runOnUiThread lets a background thread call this method; the alert is built and shown on
		// the UI thread.
		this.runOnUiThread(new Runnable() {

			public void run() {
				new AlertDialog.Builder(WelcomeActivity.this)
						.setTitle("温馨提示").setMessage("无法连接到可用网络，请确认网络连接。")
						.setPositiveButton("设置网络",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// 跳转到系统设置网络界面
										startActivityForResult(
												new Intent(
														Settings.ACTION_WIRELESS_SETTINGS),
												0);
										// 杀死该应用进程
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										// The settings intent is fired and then the process is
										// killed at once, so no result for request code 0 is ever
										// delivered here.
										System.exit(0);
									}
								})
						.setNegativeButton("随便看看",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// 转到tabhost
										Intent intent = new Intent();
										intent.setClass(WelcomeActivity.this,
												MainTabActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("welcome", "welcome");
										intent.putExtras(bundle);
										startActivity(intent);
										WelcomeActivity.this.finish();
									}
								}).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes the screen and consumes the key; other keys return false without reaching
		// Activity.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WelcomeActivity.this.finish();
			ret = true;
		}
		return ret;
	}

	/**
	 * Shows the same alert as setNetOrLook, but the negative button exits instead of opening
	 * MainTabActivity.
	 */
	private void setNet() {
		this.runOnUiThread(new Runnable() {

			public void run() {
				new AlertDialog.Builder(WelcomeActivity.this)
						.setTitle("温馨提示").setMessage("无法连接到可用网络，请确认网络连接。")
						.setPositiveButton("设置网络",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// 跳转到系统设置网络界面
										startActivityForResult(
												new Intent(
														Settings.ACTION_WIRELESS_SETTINGS),
												0);
										// 杀死该应用进程
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										System.exit(0);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog1, int i) {
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										WelcomeActivity.this.finish();
									}
								}).show();
			}
		});
	}
}
