/*
 * Loads and pages the mention and comment lists through the Weibo helper classes and binds them to
 * the holder's list. Each fetch builds a GetDataFromSina with a callback: its onDoGetData makes
 * the request, and its onComplete stores the result, the next-page cursor and, when due, a new
 * adapter. Every callback path ends by removing loading dialog 17. flag names the tab on screen,
 * cursorMe and cursorCom hold the cursors for the next page, and position keeps the row to return
 * to after paging. setListener wires the tab buttons and row clicks and runs again after each
 * mention load.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetAtMe;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyComment;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.weibo.net.WeiboException;

import java.util.List;

import zendetec.model.Comment;
import zendetec.model.Status;

public class MyInfoListener {
    private MyInfoActivity myinfoActivity;
	/**
	 * Current tab, "me" or "comment"; the tab buttons set it, and the comment load and the item
	 * clicks read it.
	 */
	protected String flag = "me";
	private GetAtMe getAtMe;
	private GetAtMe getMoreAtMe;
	private GetMyComment getComment;
	private GetMyComment getMoreComment;
	public int pageme = 1;
	public int pagecomment = 1;	
	protected List<Status> meList;
	protected List<Comment> commentList;	
	
	HtwbListAdapter myinfoListAdapter;
 
	MyinfoCommentListAdapter myinfoCommentListAdapter;
	
	private MyInfoHolder mMyInfoHolder;
	
	public MyInfoListener(MyInfoActivity act, MyInfoHolder holder) {
		myinfoActivity = act;
		mMyInfoHolder = holder;
	}

	/**
	 * Builds a new adapter for the named tab over the stored list; any other string does nothing,
	 * and a null list is left unbound.
	 */
	public void setAdapter(String string) {
		if (string.equals("me")) {
			if (meList != null && meList.size() >= 0) {
				// Walks backward so that a removal never shifts an index still to be visited: with
				// three statuses where index 1 is marked "1", index 2 is kept, index 1 is removed,
				// and index 0 is still the original first item.
				for (int i = meList.size() -1 ; i >=0; i--) {
					if ("1".equals(meList.get(i).getDeleted())) {
						meList.remove(i);
					}
				}
				myinfoListAdapter = new HtwbListAdapter(myinfoActivity, meList, mMyInfoHolder.listview);
				mMyInfoHolder.listview.setAdapter(myinfoListAdapter);
			}
		} else if (string.equals("comment")) {
			if (commentList != null && commentList.size() >= 0) {
				myinfoCommentListAdapter = new MyinfoCommentListAdapter( 
						myinfoActivity, commentList,
						R.layout.myinfo_comment_listitem, mMyInfoHolder.listview);
				myinfoCommentListAdapter.notifyDataSetChanged();
				mMyInfoHolder.listview.setAdapter(myinfoCommentListAdapter);
			}
		} 
	}

	/**
	 * Shows the dialog once and starts both loads; whichever load finishes first removes the
	 * dialog.
	 */
	public void initDataFromSinainterface() throws WeiboException {
		myinfoActivity.showDialog(17);
		getMeDataFromSinaInterface();
		getCommentDataFromSinaInterface();
	}


	private GetDataFromSina getDataComm;

	public void getCommentDataFromSinaInterface() {
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(myinfoActivity, "信息读取出错", Toast.LENGTH_LONG)
						.show();
				myinfoActivity.removeDialog(17);
			}

			@Override
			public void onDoGetData() throws Exception {
				getComment.getmyCommentlist(0L, 0L);
			}

			@Override
			public void onComplete() {
				// The comment list and cursor are stored; the list is shown at once only when the
				// comment tab is the current one, else when that tab is pressed.
				commentList = getComment.getCommentList();
				getComment.setCommentList(commentList);
				setCursorCom(getComment.getNextCursor());
				if (flag.equals("comment")) {
					setAdapter("comment");
				}
				myinfoActivity.removeDialog(17);
			}

		};
		// getComment must be assigned before getData starts the request, since onDoGetData reads
		// it.
		getDataComm = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getComment = new GetMyComment();
		getDataComm.getData();
	}


	private GetDataFromSina getDataAt;

	public void getMeDataFromSinaInterface() {
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(myinfoActivity, "信息读取出错", Toast.LENGTH_LONG)
						.show();
				myinfoActivity.removeDialog(17);
			}

			@Override
			public void onDoGetData() throws Exception {
				// The first page passes 0 where paging passes the stored cursor, and it asks for
				// 50 items, where paging asks for 10.
				getAtMe.getAtmelist(0L, 0L, 50);
			}

			@Override
			public void onComplete() {
				meList = getAtMe.getMeList();
				getAtMe.setMeList(meList);
				setCursorMe(getAtMe.getNextCursor());
				// Unlike the comment load, this binds its list whatever the current tab, then
				// attaches the click listeners, which are not set until a mention load completes.
				setAdapter("me");
				setListener();
				myinfoActivity.removeDialog(17);
			}

		};
		getDataAt = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getAtMe = new GetAtMe();
		getDataAt.getData();
	}

	private GetDataFromSina getMoreComm;
	private long cursorMe = 0;
	private long cursorCom = 0;
	private int position = 0;

	public void getMoreCommentData() {
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				myinfoActivity.removeDialog(17);
				Toast.makeText(myinfoActivity, "信息读取出错", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onDoGetData() throws Exception {
				getMoreComment.getmyCommentlist(cursorCom, 0L);
			}

			@Override
			public void onComplete() {
				// cursorCom still holds the cursor this request used; zero there means the
				// previous page was the last, so the fetched page is dropped and nothing is
				// appended.
				if (cursorCom == 0) {
					Toast.makeText(myinfoActivity, "没有更多内容了", 3).show();
					myinfoActivity.removeDialog(17);
				} else {
					List<Comment> moreComment;
					moreComment = getMoreComment.getCommentList();
					// New comments are appended to the stored list, the adapter is rebuilt, and
					// the view returns to the tapped footer row before the cursor advances.
					commentList.addAll(moreComment);
					getMoreComment.setCommentList(commentList);
					setAdapter("comment");
					myinfoActivity.removeDialog(17);
					mMyInfoHolder.listview.setSelection(position);
					setCursorCom(getMoreComment.getNextCursor());
				}
			}

		};
		getMoreComm = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getMoreComment = new GetMyComment();
		getMoreComm.getData();
	}

	public void getMoreMeData() {
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(myinfoActivity, "信息读取失败", 3).show();
				myinfoActivity.removeDialog(17);
			}

			@Override
			public void onDoGetData() throws Exception {
				getMoreAtMe.getAtmelist( cursorMe,
						0L, 10);
			}

			@Override
			public void onComplete() {
				// Same end-of-list rule as for comments: a stored cursor of zero means there is no
				// further page, so the fetched items are discarded.
				if (cursorMe == 0) {
					Toast.makeText(myinfoActivity, "没有更多内容了", 3).show();
					myinfoActivity.removeDialog(17);
				} else {
					List<Status> moreMe;
					moreMe = getMoreAtMe.getMeList();
					meList.addAll(moreMe);
					getMoreAtMe.setMeList(meList);
					setAdapter("me");
					setListener();
					myinfoActivity.removeDialog(17);
					mMyInfoHolder.listview.setSelection(position);
					setCursorMe(getMoreAtMe.getNextCursor());
				}
			}

		};
		getMoreAt = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getMoreAtMe = new GetAtMe();
		getMoreAt.getData();
	}

	private GetDataFromSina getMoreAt;

	public void setListener() {
		mMyInfoHolder.me_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMyInfoHolder.ChangeButtonBackground(R.id.me, R.drawable.title_button_group_left_selected);
				// Only a previously selected comment tab is reset to its normal background, so
				// pressing the current tab again changes nothing else.
				if(mMyInfoHolder.cur_pressId ==  R.id.comment ){
					mMyInfoHolder.ChangeButtonBackground(mMyInfoHolder.cur_pressId, R.drawable.title_button_group_middle_normal);
				}
				mMyInfoHolder.cur_pressId = R.id.me;
				setAdapter("me");
				flag = "me";
			}
		});
		
		mMyInfoHolder.comment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMyInfoHolder.ChangeButtonBackground(R.id.comment, R.drawable.title_button_group_right_selected);
				if(mMyInfoHolder.cur_pressId == R.id.me){
					mMyInfoHolder.ChangeButtonBackground(mMyInfoHolder.cur_pressId, R.drawable.title_button_group_left_normal);
				}
				mMyInfoHolder.cur_pressId = R.id.comment;
				setAdapter("comment");
				flag = "comment";	
			}
		});
		
		// Position 0 is the refresh header, position size + 1 the "more" footer.
		mMyInfoHolder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// flag picks which list the positions refer to, and only one branch can run
				// because flag holds one value. With a null or empty list, any tap only shows a
				// toast, so the header and footer cannot reload.
				if (flag.equals("me")) {
					if (meList == null || meList.size() == 0) {
						Toast.makeText(myinfoActivity, "没有查询到相关信息……", Toast.LENGTH_LONG).show();
					}else {
						// Worked case with 3 statuses: position 0 reloads, positions 1 to 3 open
						// items 0 to 2 in WbzwActivity, and position 4 loads the next page.
						if (position == 0) {
							if (Tools.isConnection(myinfoActivity)) {
								myinfoActivity.showDialog(17);
								getMeDataFromSinaInterface();
							}
						} else if (position == meList.size() + 1) {
							if (Tools.isConnection(myinfoActivity)) {
								myinfoActivity.showDialog(17);
								// The tapped footer position is saved so the list can scroll back
								// to it once the new page is appended.
								setPosition(position);
								getMoreMeData();
							}
						} else {
							Intent intent = new Intent();
							final Bundle mBundle = new Bundle();
							mBundle.putSerializable("xiangxi", meList.get(position - 1));
							intent.putExtras(mBundle);
							intent.setClass(myinfoActivity,WbzwActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							myinfoActivity.startActivity(intent);
						}
					}
				}

				// On the comment tab only header and footer taps act; taps on comment rows do
				// nothing.
				if (flag.equals("comment")) {
					if (commentList == null || commentList.size() == 0) {
						Toast.makeText(myinfoActivity, "没有查询到相关信息……", Toast.LENGTH_LONG).show();
					}else {
						if (position == 0) {
							if (Tools.isConnection(myinfoActivity)) {
								myinfoActivity.showDialog(17);
								getCommentDataFromSinaInterface();
							}
						} else if (position == commentList.size() + 1) {
							if (Tools.isConnection(myinfoActivity)) {
								myinfoActivity.showDialog(17);
								setPosition(position);
								getMoreCommentData();
							}
						}
					}
				}

			}
		});
	}

	public void setCursorMe(long cursorMe) {
		this.cursorMe = cursorMe;
	}

	public void setCursorCom(long cursorCom) {
		this.cursorCom = cursorCom;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
