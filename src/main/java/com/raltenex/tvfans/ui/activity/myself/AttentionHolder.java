/*
 * Looks up the followed-users screen's views once setContentView has run, and prepares its list
 * with a refresh header and a load-more footer. With one header, list position 0 is the header,
 * positions 1 to n are users and n+1 is the footer. AttentionListener's click handling relies on
 * that layout.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 我的关注界面组件
 */
public class AttentionHolder {
	public Button title_back_btn;
	public Button title_home_btn;
	public TextView user_name_txt;
	public TextView attend_txt;
	public ImageView user_img;// 用户头像
	public TextView attend_content_item_txt;
	private AttentionActivity attentionActivity;
	/**
	 * AttentionListener reaches the list through this holder, so the views live no longer than
	 * their screen.
	 */
	public ListView attend_content_lv;

	public View more_ht_bottom;
	public View refresh_header;

	// 刷新头部文件里面的组件
	public TextView attend_refresh_txt;

	public AttentionHolder(AttentionActivity attentionActivity) {
		this.attentionActivity = attentionActivity;
	}

	/**
	 * Must run before AttentionListener sets the adapter, because the header and footer are added
	 * here.
	 */
	public void findviews() {
		title_back_btn = (Button) attentionActivity
				.findViewById(R.id.title_back);
		title_home_btn = (Button) attentionActivity
				.findViewById(R.id.title_home);
		user_name_txt = (TextView) attentionActivity
				.findViewById(R.id.user_name);
		attend_content_item_txt = (TextView) attentionActivity
				.findViewById(R.id.attend_content_item);
		user_img = (ImageView) attentionActivity.findViewById(R.id.user_image);
		attend_content_lv = (ListView) attentionActivity
				.findViewById(R.id.attend_content_lv);
		// A zero cache color hint keeps the list background visible while the list scrolls.
		attend_content_lv.setCacheColorHint(0);
		attend_content_lv.setFastScrollEnabled(false);
		
		LayoutInflater mLI = (LayoutInflater) attentionActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 加载查看更多视图 初始化
		more_ht_bottom = mLI.inflate(R.layout.htwb_more, null);
		// 加载刷新头部文件
		refresh_header = mLI.inflate(R.layout.header, null);

		
		attend_content_lv.addHeaderView(refresh_header);
		attend_content_lv.addFooterView(more_ht_bottom);

	}
}
