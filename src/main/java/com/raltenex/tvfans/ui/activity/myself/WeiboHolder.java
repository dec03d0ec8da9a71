/*
 * Looks up the title text, back and home buttons and the post list on WeiboActivity's layout, and
 * inflates a refresh header row and a "more" footer row that are added to the list. Because of the
 * header, post i appears at list position i+1, with the footer right after the last post;
 * WeiboListener depends on that mapping. findViews needs setContentView to have run first.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class WeiboHolder {

	private WeiboActivity weiboActivity;

	private TextView weibo_txt;
	private Button title_back_btn, title_home_btn;
	private ListView weibo_content_lv;
	/**
	 * Footer row tapped to load the next page.
	 */
	public View more_ht_bottom;
	/**
	 * Header row at list position 0, tapped to reload.
	 */
	public View refresh_header;

	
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


	public WeiboActivity getWeiboActivity() {
		return weiboActivity;
	}


	public WeiboHolder(WeiboActivity weiboActivity) {
		super();
		this.weiboActivity = weiboActivity;
	}


	public void findViews() {
		weibo_txt = (TextView) weiboActivity.findViewById(R.id.weibo_txt);
		weibo_txt.setText("微博");	
		title_back_btn = (Button) weiboActivity.findViewById(R.id.title_back);
		title_home_btn = (Button) weiboActivity.findViewById(R.id.title_home);
		
		LayoutInflater mLI = (LayoutInflater) weiboActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		more_ht_bottom =mLI.inflate(R.layout.htwb_more, null);
		refresh_header =mLI.inflate(R.layout.header, null);
		
		weibo_content_lv = (ListView) weiboActivity.findViewById(R.id.weibo_content_lv);
		// A zero cache color hint keeps the list background from flashing while it scrolls.
		weibo_content_lv.setCacheColorHint(0);   
		weibo_content_lv.setFastScrollEnabled(false); 
		// Header and footer are added here, before WeiboListener sets any adapter; older Android
		// versions require this order.
		weibo_content_lv.addHeaderView(refresh_header);
		weibo_content_lv.addFooterView(more_ht_bottom);
		
	}
}
