/*
 * Looks up CommentActivity's title bar and comment list, sets the title text, and adds an inflated
 * header row and footer row to the list. findViews must run after the activity's setContentView,
 * and the getters return null until it has. The header takes list position 0 and the footer comes
 * after the comments, and CommentListener's click handling depends on that layout. The two static
 * fields are shared by all instances, and each findViews call replaces them.
 */
package com.raltenex.tvfans.ui.activity.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 更多评论页面持有者,方便管理
 */
public class CommentHolder {

	/**
	 * 标题上的文本
	 */
	private TextView weibo_txt;

	/**
	 * 返回按钮
	 */
	private Button title_back_btn;

	/**
	 * 返回首页按钮
	 */
	private Button title_home_btn;

	/**
	 * 微博列表
	 */
	private ListView weibo_content_lv;

	public Button getTitle_back_btn() {
		return title_back_btn;
	}

	public Button getTitle_home_btn() {
		return title_home_btn;
	}

	public TextView getWeibo_txt() {
		return weibo_txt;
	}

	public ListView getWeibo_content_lv() {
		return weibo_content_lv;
	}

	/**
	 * 添加更多按钮
	 */
	public static View more_ht_bottom;
	
	/**
	 * 刷新标题
	 */
	public static View refresh_header;

	public CommentActivity getCommentActivity() {
		return commentActivity;
	}

	private CommentActivity commentActivity;

	public CommentHolder(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;

	}

	/**
	 * findViewById方法
	 */
	public void findViews() {
		weibo_txt = (TextView) commentActivity.findViewById(R.id.weibo_txt);
		// 设置标题为评论
		weibo_txt.setText("评论");

		title_back_btn = (Button) commentActivity.findViewById(R.id.title_back);
		title_home_btn = (Button) commentActivity.findViewById(R.id.title_home);
		LayoutInflater mLI = (LayoutInflater) commentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		more_ht_bottom = mLI.inflate(R.layout.htwb_more, null);
		refresh_header = mLI.inflate(R.layout.header, null);
		weibo_content_lv = (ListView) commentActivity
				.findViewById(R.id.weibo_content_lv);
		// A hint of 0 (transparent) keeps the list background from turning solid while scrolling.
		weibo_content_lv.setCacheColorHint(0);
		// 关闭快速滚动
		weibo_content_lv.setFastScrollEnabled(false);
		// Header and footer are added here, before CommentListener.setAdapter, because older
		// ListView versions reject addHeaderView once an adapter is set.
		weibo_content_lv.addHeaderView(refresh_header);
		weibo_content_lv.addFooterView(more_ht_bottom);

	}

}
