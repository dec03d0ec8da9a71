/*
 * Shows the account's followers, fetching the first ten through GetMyFans, driven by
 * GetDataFromSina, and handing them to FansListener. onCreate builds the views, shows progress
 * dialog 17, attaches FansListener and starts the load. The callbacks remove the dialog whether
 * the load succeeds or fails. The paging cursor is stored here from the fetch callback, while the
 * loaded list stays inside the GetMyFans instance.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyFans;
import android.sina.util.ListenerFromByTrend;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;

import java.util.List;

import zendetec.model.User;

public class FansActivity extends Activity {
	private GetDataFromSina getdata;
	private GetMyFans getMyFans;
	private List<User> fansFriend;
	private Bundle bundle;
	private String cursor = "0";
	private FansListener fansListener;
	public String getCursor() {
		return cursor;
	}
	public void setCursor(String cursor){
		this.cursor = cursor;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myself_fans);
		FansHolder fansHolder = new FansHolder(this);
		fansHolder.findViews();
		showDialog(17);
		fansListener = new FansListener(this, fansHolder);
		// Set at once, so back and home work even when the first load fails.
		fansListener.setListener();
		bundle = this.getIntent().getExtras();
		initData();
	}
	public void initData() {
		// 获取数据之后的监听器
		ListenerFromByTrend listener = new ListenerFromByTrend() {
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(FansActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
				removeDialog(17);
			}
			public void onDoGetData() throws Exception {
				// 获取最新的粉丝用户
				getMyFans.getfans("10","0");	
				// The cursor is stored during the fetch step rather than in onComplete.
				setCursor(getMyFans.getNextCursor());
			}

			public void onComplete() {
				List<User> user = getMyFans.getFansFriend();
				getMyFans.setFansFriend(user);
				fansListener.setListener();
				fansListener
						.setAdapter(getMyFans.getFansFriend());
				removeDialog(17);
			}
		};

		// 开启线程，获取最新粉丝数据
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		// Created before getData so the fetch callback finds it set.
		getMyFans = new GetMyFans();
		getdata.getData();
	}
	/**
	 * Builds the same cancellable progress dialog as the followed-users screen: it is created on
	 * showDialog(17) and discarded by removeDialog(17).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 17:
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("加载中......");
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			dialog = pd;
			break;
		}
		return dialog;
	}
	

}
