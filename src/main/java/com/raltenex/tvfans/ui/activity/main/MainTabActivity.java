/*
 * Hosts the app's tab bar. onCreate keeps the "welcome" extra in the static flag, and when the
 * device is online it runs GetisTimeOut's connection check through GetDataFromRaltenex; it then
 * binds the radio group through MainTabHolder. onResume adds the tabs through MainTabListener only
 * while the tab host has none. When onNewIntent has set the static from to "myself", onResume also
 * resets the radio group and the tab host to the first tab. Back shows an exit dialog instead of
 * closing.
 */
package com.raltenex.tvfans.ui.activity.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.util.ExitActivityDialog;
import com.raltenex.tvfans.business.util.GetisTimeOut;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

public class MainTabActivity extends TabActivity {

	private GetDataFromRaltenex getData;

	private GetisTimeOut getisTimeOut;
	public static String from;
	public static String flag;
	SharedPreferences sharedPreferences;

	boolean isNetOK;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		try {
			// Without extras, getExtras returns null and the exception is swallowed, so flag keeps
			// its previous static value.
			flag = getIntent().getExtras().getString("welcome");
		} catch (Exception e) {
		}
		setFlag(flag);

		isNetOK = Tools.isConnection(this);
		sharedPreferences = getSharedPreferences("device_id",
				Activity.MODE_PRIVATE);
		// The check only runs when Tools.isConnection reported a connection at creation time.
		setData(sharedPreferences, isNetOK);

		MainTabHolder mainbHolder = new MainTabHolder(this);
		mainbHolder.findView();

	}

	private void setData(SharedPreferences sharedPreferences, boolean isConnect) {
		// When online, the timeout and connectivity check runs through GetDataFromRaltenex.
		// Exceptions from it are ignored.
		if (isConnect) {

			ListenerFromHandler listenerFromHandler = new ListenerFromHandler() {

				// Failures of the connection check are swallowed with no message.
				@Override
				public void onException(Exception e) {
				}

				@Override
				public void onDoGetData() throws Exception {

					getisTimeOut.getisConnect();
				}

				@Override
				public void onComplete() {
					getisTimeOut.getIsConnectResult();
				}

			};
			getData = new GetDataFromRaltenex(listenerFromHandler,
					1048583);
			// getisTimeOut is assigned before getData() because the listener's two hooks read it.
			getisTimeOut = new GetisTimeOut(this);
			getData.getData();
		} else if (!isConnect) {

			sharedPreferences.getString("token", null);

		}

	}

	@Override
	protected void onResume() {


		// onNewIntent runs before onResume, so from already holds the new intent's "from" extra
		// here.
		if ("myself".equals(from)) {

			MainTabHolder mainbHolder = new MainTabHolder(this);
			mainbHolder.findView();
			MainTabHolder.mainbtGroup.clearCheck();
			MainTabHolder.mainbtGroup.check(R.id.radio_button0);
			TabHost tabHost = getTabHost();
			tabHost.setCurrentTab(0);
			tabHost.getChildAt(0);
		}

		// The tabs and their listeners are built on the first resume, before super.onResume();
		// later resumes keep them, so no tab is added twice.
		if (getTabHost().getCurrentTabTag() == null) {
			MainTabListener mainTabListener = new MainTabListener(this);
			mainTabListener.setListeners();
		}
		super.onResume();
		// Cleared after each resume, so the reset to the first tab happens only for the resume
		// right after that intent.
		from = "";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				from = bundle.getString("from");
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			ExitActivityDialog exitDialog = new ExitActivityDialog();
			exitDialog.exitTip(MainTabActivity.this);
			// Back is consumed. Other keys return false without reaching super.
			return true;
		}
		}
		return false;
	}
	
	/**
	 * Writes the static field, so the value is shared across instances.
	 */
	public void setFlag(String flag) {
		MainTabActivity.flag = flag;
	}
}
