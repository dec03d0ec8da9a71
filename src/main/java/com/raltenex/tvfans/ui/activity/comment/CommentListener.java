/*
 * Wires CommentActivity's title buttons and list clicks to the views held by CommentHolder.
 * setAdapter stores the comment list and installs a new adapter each time. The item click handler
 * uses that stored list's size to recognise the footer, so a footer click assumes setAdapter has
 * already run. A header click reloads the first page. A footer click records its position and asks
 * for more, and CommentActivity scrolls to that recorded position after appending.
 */
package com.raltenex.tvfans.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.myinfo.MyinfoCommentListAdapter;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.weibo.net.Weibo;

import java.util.List;

import zendetec.model.Comment;

/**
 * 更多评论页面按钮监听
 * 
 * */
public class CommentListener {

	/**
	 * 页面适配器
	 */
	private MyinfoCommentListAdapter adapter;

	/**
	 * 加载更多后listview要定位到的项
	 */
	private int position = 0;

	/**
	 * 评论微博内容
	 */
	private List<Comment> commentList;

	/**
	 * 主界面
	 */
	private CommentActivity commentActivity;

	private Handler handler;

	private CommentHolder mCommentHolder;

	public CommentListener(CommentActivity commentActivity,
			CommentHolder commentHolder) {
		this.commentActivity = commentActivity;
		mCommentHolder = commentHolder;
	}

	public void setListeners() {
		// 标题返回按钮事件
		mCommentHolder.getTitle_back_btn().setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						commentActivity.onBackPressed();
					}
				});

		// 标题返回首页按钮事件
		mCommentHolder.getTitle_home_btn().setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						Intent weibo_homeIntent = new Intent();
						weibo_homeIntent.setClass(commentActivity,
								MainTabActivity.class);
						Bundle bundle = new Bundle();
						// The home screen receives "from" = "myself" in its extras.
						bundle.putString("from", "myself");
						weibo_homeIntent.putExtras(bundle);
						commentActivity.startActivity(weibo_homeIntent);

					}
				});

		// 绑定列表事件：点头部刷新，点底部加载更多
		mCommentHolder.getWeibo_content_lv().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Without a connection the click is ignored and no dialog is shown.
						if (Tools.isConnection(commentActivity)) {

							// With 10 comments the header is 0, the comments are 1 to 10, and the
							// footer is 11; clicks on comment rows do nothing.
							if (position == 0) {
								commentActivity
										.showDialog(17);
								commentActivity
										.getSinaWeiboCommentList(Weibo
												.getInstance());
							} else if (position == commentList.size() + 1) {
								commentActivity
										.showDialog(17);
								// After 10 more comments are appended, row 11 is the first new
								// comment, so selecting this position shows where the new ones
								// begin.
								setPosition(position);
								commentActivity.getMoreComments(Weibo
										.getInstance());
							}
						}

					}
				});

	}

	/**
	 * 用我的评论列表适配器动态实现(因为布局一样)
	 * 
	 * @param commentList
	 */
	public void setAdapter(List<Comment> commentList) {
		this.commentList = commentList;

		// 提示
		if (commentList == null || commentList.size() == 0) {
			// Posted to the UI thread, so the toast appears whichever thread calls setAdapter.
			commentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(commentActivity, "没有找到相关内容",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		// 设置适配器
		adapter = new MyinfoCommentListAdapter(commentActivity, commentList,
				R.layout.myinfo_comment_listitem, mCommentHolder
						.getWeibo_content_lv());

		// A new adapter replaces the old one on every load, including when the list is empty.
		mCommentHolder.getWeibo_content_lv().setAdapter(adapter);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}


}
