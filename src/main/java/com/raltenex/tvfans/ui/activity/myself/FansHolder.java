/*
 * Looks up the followers screen's back and home buttons and its list, and prepares the list with a
 * refresh header and a load-more footer. findViews must run after setContentView and before
 * FansListener sets the adapter.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 我的粉丝界面组件
 */
public class FansHolder {
	private FansActivity fansActivity;
	public Button title_back_btn;
	public Button title_home_btn;
	public TextView fans_txt;
	/**
	 * FansListener reaches the list through this holder, so the views live no longer than their
	 * screen.
	 */
	public ListView fans_content_lv;
	
	public View more_ht_bottom;
	public View refresh_header;
	//刷新头部文件里面的组件
	public TextView fans_refresh_txt;
	
	public FansHolder(FansActivity fansActivity){
		this.fansActivity = fansActivity;
	}
	public void findViews(){
		title_back_btn = (Button)fansActivity.findViewById(R.id.title_back);
		title_home_btn = (Button)fansActivity.findViewById(R.id.title_home);
		fans_content_lv = (ListView)fansActivity.findViewById(R.id.fans_content_lv);
		fans_content_lv.setCacheColorHint(0);
		fans_content_lv.setFastScrollEnabled(false);
		
		LayoutInflater mLI = (LayoutInflater) fansActivity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载查看更多视图 初始化
		more_ht_bottom = mLI.inflate(R.layout.htwb_more, null);
		// 加载刷新头部文件
		refresh_header = mLI.inflate(R.layout.header, null);
		//加入刷新头部文件以及底部查看更多
		fans_content_lv.addFooterView(more_ht_bottom);
		// Headers always come before the adapter's rows and footers after them. So adding the
		// footer first still puts the header at position 0 and the footer after the last follower.
		fans_content_lv.addHeaderView(refresh_header);
		
	}
}
