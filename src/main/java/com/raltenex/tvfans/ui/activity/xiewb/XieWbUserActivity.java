/*
 * User picker for @-mentions. It pages through the followed users 50 at a time, adding each page
 * to attentionFriendList until the cursor comes back as "0". Only then does it build the name
 * array, store it with setDatas, close dialog 17 and fill the list. XieWbUserListener reads the
 * same array with getDatas when a name is tapped.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyAttention;
import android.sina.util.ListenerFromByTrend;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import zendetec.model.User;

public class XieWbUserActivity extends Activity {
	
	private XieWbUserHolder xieWbUserHolder;
	private XieWbUserListener xieWbUserListener;
	private GetDataFromSina getData;
	private GetMyAttention getattention;
	/**
	 * Paging cursor; "0" is sent for the first page and a returned "0" marks the last one.
	 */
	private String nextCursor = "0";
	/**
	 * Grows across pages; it is never cleared, so each completed page adds to the earlier ones.
	 */
	private List<User> attentionFriendList = new ArrayList<User>();
	private String[] datas;
	
	
	/**
	 * The first page is fetched by getMoreAttention with page size 50 and cursor "0". Dialog 17
	 * stays up until the last page arrives or a fetch fails.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xwb_user);
		xieWbUserHolder = new XieWbUserHolder(this);
		xieWbUserHolder.findView();
		xieWbUserListener = new XieWbUserListener(this);
		xieWbUserListener.setListeners();
		getMoreAttention();
		showDialog(17);
	}
	
	// 分页读取关注列表，游标回到"0"时填充列表
	private void getMoreAttention() {
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onDoGetData() throws Exception {
				// Uses the getattention instance created below in the same call, so onComplete
				// reads the page this request fetched.
				getattention.getAttention("50",nextCursor);
				
			}

			@Override
			public void onException(Exception ex) {
				// A failed page shows a message and closes the dialog; no further pages are
				// requested.
				Toast.makeText(XieWbUserActivity.this, "信息读取出错",
						3).show();
				removeDialog(17);
			}

			@Override
			public void onComplete() {
				nextCursor = getattention.getCursor();
				List<User> user=getattention.getUsers();
				attentionFriendList.addAll(user);
				// E.g. a first page returning cursor "50" triggers another fetch with "50", and a
				// later "0" fills the list with both pages' names.
				if("0".equals(nextCursor)){
					String[] data = new String[attentionFriendList.size()];
					for (int i = 0; i < attentionFriendList.size(); i++) {
						data[i] = attentionFriendList.get(i).getName();
					}
					setDatas(data);
					removeDialog(17);

					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							XieWbUserActivity.this,
							R.layout.main_simple_expandable_list_item_1, getDatas());
					XieWbUserHolder.xwb_user_listView.setAdapter(arrayAdapter);
				}
				else{
					getMoreAttention();
				}
			}

		};
		// A fresh fetcher and GetMyAttention are created per page and overwrite the fields.
		getData = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getattention = new GetMyAttention();
		getData.getData();
	}

	public String[] getDatas() {
		return datas;
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("加载中......");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			return dialog;
		}
		return dialog;
	}
}
