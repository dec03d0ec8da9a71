/*
 * Hosts the screen that shows, in one list, two tabs of Weibo data: statuses mentioning the user
 * and comments. onCreate binds the views through MyInfoHolder before MyInfoListener receives them.
 * Every onResume reloads both tabs when the Weibo session is valid. Dialog id 17 is the shared
 * loading indicator that the listener shows and removes.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

public class MyInfoActivity extends Activity {
   
    private MyInfoListener myinfoListener;
    private MyInfoHolder myinfoHolder;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myinfo);
		myinfoHolder= new MyInfoHolder(MyInfoActivity.this, true);
		myinfoHolder.findView();
		myinfoListener = new MyInfoListener(MyInfoActivity.this,myinfoHolder);
	}
    
    /**
     * The back key skips super.onKeyDown and reports the event as not handled; every other key
     * gets the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if(Weibo.getInstance().isSessionValid()){
				myinfoListener.initDataFromSinainterface();
			}else{
				Toast.makeText(this, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
			}
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only id 17 builds a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case 17:
			dialog = new ProgressDialog(this);
			dialog.setMessage("加载中......");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	} 
}
