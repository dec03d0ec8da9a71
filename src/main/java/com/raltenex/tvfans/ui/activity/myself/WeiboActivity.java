/*
 * Shows the signed-in user's own posts in a list with a refresh header and a "more" footer.
 * onCreate shows progress dialog 17, builds the holder and listener, sets the button handlers at
 * once, then initData loads page 1 through GetDataFromSina and GetMyWeibo. On success the next
 * cursor is stored and the posts are handed to WeiboListener, which binds them. page and cursor
 * are state WeiboListener reads and changes while paging.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyWeibo;
import android.sina.util.ListenerFromByTrend;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;

import java.util.List;

import zendetec.model.Count;
import zendetec.model.Status;

public class WeiboActivity extends Activity{

	private WeiboHolder weiboHolder;
	private WeiboListener weiboListener;
	private GetDataFromSina getdata;
	private GetMyWeibo getMyWeibo;
	private List<Status> weiboFriend;
	public List<Count> countlist;


	private Bundle bundle;
	/**
	 * Next cursor from the last successful load.
	 */
	private long cursor = 0L;

	/**
	 * Number of the last page requested; initData resets it to 1 and WeiboListener moves it
	 * forward or back.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_weibo);
		this.showDialog(17);

		weiboHolder = new WeiboHolder(this);
		weiboHolder.findViews();
		weiboListener = new WeiboListener(this, weiboHolder);
		// Set at once, so back and home work even when the first load fails or is empty.
		weiboListener.setListener();

		bundle = getIntent().getExtras();
		initData();
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id 17 builds a dialog, a cancelable indeterminate spinner; any other id returns
		// null.
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog)dialog).setMessage("加载中......");
			((ProgressDialog)dialog).setIndeterminate(true);
			((ProgressDialog)dialog).setCancelable(true);
			break;
		}
		return dialog;
	}


	public void initData() {
		ListenerFromByTrend mListener = new ListenerFromByTrend() {
			@Override
			public void onException(Exception exception) {
				exception.printStackTrace();
				WeiboActivity.this.removeDialog(17);
				Toast.makeText(WeiboActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				// Reset to 1 so a refresh from the header starts paging over.
				page=1;
				getMyWeibo.getweibo(page);
			}

			@Override
			public void onComplete() {
				weiboFriend = getMyWeibo.getMyWeibo();
				// On an empty or null result no adapter is set; the listeners are set in onCreate.
				if (weiboFriend == null || weiboFriend.size() == 0) {
					Toast.makeText(WeiboActivity.this, "没有找到相关内容！", Toast.LENGTH_LONG).show();
				} else {
					getMyWeibo.setMyWeibo(weiboFriend);
					// Cursor is kept only when posts arrived, so an empty reply leaves the
					// previous one.
					WeiboActivity.this.setCursor(getMyWeibo.getNextCursor());
					// Registers the handlers again; each setter replaces the handler set in
					// onCreate on the same view.
					weiboListener.setListener();
					weiboListener.setAdapter(getMyWeibo.getMyWeibo());
				}
				WeiboActivity.this.removeDialog(17);
			}
		};
		// A fresh GetMyWeibo per load, assigned before getData, so the callbacks read this load's
		// results.
		this.getdata = new GetDataFromSina(mListener, Constant.GETSINAOVER);
		this.getMyWeibo = new GetMyWeibo();
		getdata.getData();

	}

	public void setCursor(long cursor) {
		this.cursor = cursor;
	}

	public long getCursor() {
		return cursor;
	}


	public int getPage() {
		return page; 
	}


	public void setPage(int page) {
		this.page = page;
	}
}
