/*
 * Handles taps on WeiboActivity's back button, home button and post list, binds posts to the list
 * through HtwbListAdapter, and loads further pages. List position 0 is the refresh header and
 * reruns initData, position weiboFriend.size()+1 is the "more" footer and calls getMoreWeibo, and
 * positions between open post position-1 in WbzwActivity. getMoreWeibo moves the activity's page
 * counter forward, appends the new posts to weiboFriend and rebinds, scrolling back to the tapped
 * footer. weiboFriend must be set by setAdapter before list taps are handled, since the click
 * handler reads its size.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyWeibo;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.List;

import zendetec.model.Status;

public class WeiboListener {
	private WeiboActivity weiboActivity;
	private WeiboHolder mWeiboHolder;
	private List<Status> weiboFriend;
	private List<Status> moreFriend;
	private GetDataFromSina getdata;
	private GetMyWeibo getMyWeibo;
	private HtwbListAdapter adapter;
	/**
	 * Footer position last tapped, kept static so it is shared by every instance.
	 */
	private static int position = 0;
	
	
	public WeiboListener(WeiboActivity weiboActivity, WeiboHolder weiboHolder) {
		this.weiboActivity = weiboActivity;
		this.mWeiboHolder = weiboHolder;

	}
	
	
	public void setListener() {
		mWeiboHolder.getTitle_back_btn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weiboActivity.onBackPressed();
			}
		});
		
		mWeiboHolder.getTitle_home_btn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent weibo_homeIntent = new Intent();
				weibo_homeIntent.setClass(weiboActivity, MainTabActivity.class);
				Bundle bundle = new Bundle();
				// Marks the home screen as opened from this page.
				bundle.putString("from", "myself");
				weibo_homeIntent.putExtras(bundle);
				weiboActivity.startActivity(weibo_homeIntent);
			}
		});
		
		mWeiboHolder.getWeibo_content_lv().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// With 20 posts the header is 0, posts are 1 to 20 and the footer is 21, so a tap
				// on 21 loads more.
				if (position==weiboFriend.size()+1) {
					if (Tools.isConnection(weiboActivity)) {
						weiboActivity.showDialog(17);
						setPosition(position);
						getMoreWeibo();
					}
				} else {
					if (position==0) {
						if (Tools.isConnection(weiboActivity)) {
							weiboActivity.showDialog(17);
							weiboActivity.initData();
						}
					} else {
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						// Subtracts one for the header row: list position 5 opens post index 4.
						mBundle.putSerializable("xiangxi", weiboFriend.get(position-1));
						intent.putExtras(mBundle);
						intent.setClass(weiboActivity, WbzwActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						weiboActivity.startActivity(intent);
					}

				}
			}
		});
	}


	public void setAdapter(List<Status> weiboFriend) {
		this.weiboFriend = weiboFriend;
		// On null the toast runs on the UI thread and the old adapter stays in place.
		if (weiboFriend==null) {
			weiboActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(weiboActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			adapter = new HtwbListAdapter(weiboActivity, weiboFriend ,mWeiboHolder.getWeibo_content_lv());
			mWeiboHolder.getWeibo_content_lv().setAdapter(adapter);
		}
	}
	
	
	private void setPosition(int position) {
		WeiboListener.position = position;
	}
	
	
	public void getMoreWeibo() {
		ListenerFromByTrend mListener = new ListenerFromByTrend() {
			@Override
			public void onException(Exception exception) {
				exception.printStackTrace();
				// The page was not loaded, so the next tap asks for it again.
				weiboActivity.setPage(weiboActivity.getPage() - 1);
				weiboActivity.removeDialog(17);
				Toast.makeText(weiboActivity, "信息读取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				// Advances before the request, e.g. from page 1 to page 2, so the failure and
				// empty paths step it back.
				int page=weiboActivity.getPage();
				page=page+1;
				weiboActivity.setPage(page);
				getMyWeibo.getweibo(page);
			}

			@Override
			public void onComplete() {
				moreFriend = getMyWeibo.getMyWeibo();
				if (moreFriend==null || moreFriend.size() == 0) {
					// Stepping back keeps page at the last page that returned posts.
					weiboActivity.setPage(weiboActivity.getPage() - 1);
					Toast.makeText(weiboActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					// Appends into the same list the adapter holds; this GetMyWeibo is a new
					// instance, so setMyWeibo gives it the merged list.
					weiboFriend.addAll(moreFriend);
					getMyWeibo.setMyWeibo(weiboFriend);
					weiboActivity.setCursor(getMyWeibo.getNextCursor());
					setAdapter(getMyWeibo.getMyWeibo());
					adapter.notifyDataSetChanged();
					// The old footer position now holds the first new post: with 20 posts the
					// footer was 21, and row 21 is now post index 20.
					mWeiboHolder.getWeibo_content_lv().setSelection(WeiboListener.position);
				}
				weiboActivity.removeDialog(17);
			}
		};
		// getMyWeibo is assigned before getData starts, so the callbacks use this request's
		// object.
		this.getdata = new GetDataFromSina(mListener,Constant.GETSINAOVER);
		this.getMyWeibo = new GetMyWeibo();
		getdata.getData();
	}

}
