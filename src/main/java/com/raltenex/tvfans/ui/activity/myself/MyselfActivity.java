/*
 * Screen showing the current user's profile. onCreate binds the views through MyselfHolder, lets
 * MyselfListener wire them, shows dialog 17 and calls refreshUI(false). onResume calls
 * refreshUI(true), and on first launch it runs straight after onCreate.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.raltenex.tvfans.R;

/**
 * 
 * <h1>我的个人信息</h1>
 * 
 * <p>
 * 显示当前用户的个人信息
 * </p>
 * 
 * 相关类：
 * <ul>
 * 	<li>{@link MyselfHolder}
 * 	<li>{@link MyselfListener}
 * </ul>
 *
 */
public class MyselfActivity extends Activity
{
	public final static int TIMEOUT_DISMISSDIALOG = 1048578;

	private MyselfListener myselfListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself);
		
		MyselfHolder myselfHolder = new MyselfHolder(this);
		myselfHolder.findView();
		
		myselfListener = new MyselfListener(this, myselfHolder);
		myselfListener.setListener();
		
		this.showDialog(17);
		myselfListener.refreshUI(false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		myselfListener.refreshUI(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false without calling super skips this activity's own back handling and
		// reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		// Id 17 is the only dialog and other ids give null; it is cancelable, so the back key can
		// dismiss it.
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("获取信息......");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			break;
		}
		return dialog;
	}
}
