/*
 * Shows the list of users the account follows, fetched ten at a time through GetMyAttention and
 * driven by GetDataFromSina. onCreate builds the views, attaches AttentionListener and starts the
 * first load. The load's callbacks store the paging cursor and the user list in this activity,
 * where AttentionListener reads them and extends them when loading more. Progress dialog 17 is
 * shown before every load and removed when that load completes or fails.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyAttention;
import android.sina.util.ListenerFromByTrend;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;

import java.util.List;

import zendetec.model.User;

public class AttentionActivity  extends Activity{
	private GetDataFromSina getdata;
	private GetMyAttention getmyattention;
	private List<User> attentionFriendList;
	private AttentionListener attentionListener;
	private Bundle bundle;
	/**
	 * Holds the paging cursor returned by the last load. AttentionListener treats "0" as meaning
	 * there are no further pages, and that is also the value before anything has loaded.
	 */
	private String cursor = "0";
	
	public String getCursor() {
		return cursor;
	}
	public void setCursor(String cursor){
		this.cursor = cursor;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myself_attend);
		showDialog(17);
		AttentionHolder attentionHolder = new AttentionHolder(this);
		attentionHolder.findviews();
		bundle = this.getIntent().getExtras();
		attentionListener = new AttentionListener(this,attentionHolder);
		// Set at once, so back and home work even when the first load fails.
		attentionListener.setListener();
		initData();
	}
	public List<User> getAttentionFriendList() {
		return attentionFriendList;
	}
	public void setAttentionFriendList(List<User> attentionFriendList) {
		this.attentionFriendList = attentionFriendList;
	}
	/**
	 * Builds dialog 17 for showDialog. The user can cancel it, and removeDialog(17) discards it so
	 * the next showDialog creates a fresh one.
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
	
	/**
	 * Always fetches the first page with cursor "0", so a refresh replaces the list instead of
	 * appending to it. The new list gets a fresh adapter in onComplete.
	 */
	public void initData() {
		// 获取数据之后的监听器
		ListenerFromByTrend listener = new ListenerFromByTrend() {
			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				removeDialog(17);
				Toast.makeText(AttentionActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
				
			}
			public void onDoGetData() throws Exception {
				// 获取最新的关注的微博用户
				getmyattention.getAttention("10", "0");	
				
			}

			public void onComplete() {
				//获取游标
				AttentionActivity.this.setCursor(getmyattention.getCursor());
				List<User> user = getmyattention.getUsers();
				AttentionActivity.this.setAttentionFriendList(user);
				attentionListener.setListener();
				attentionListener
						.setAdapter(AttentionActivity.this.getAttentionFriendList());
				removeDialog(17);
			}
		};

		// 开启线程，获取最新关注微博数据
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		// Must be created before getData runs, since the callbacks read this field.
		getmyattention = new GetMyAttention();
		getdata.getData();
	}
}
