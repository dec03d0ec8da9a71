package com.raltenex.tvfans.ui.activity.htfl;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 功能描述：实例化HtflActivity界面布局对象
 */
public class HtflHolder
{

	/** ExpandableListView对象 */
	public ExpandableListView expandableListView;
	/** textView对象 */
	public TextView htTitleTextView;
	/** 刷新图片对象 */
	public Button refreshImageView;
	/** 回到主页 */
	public TextView htflHomeView;
	/** 返回 */
	public TextView htflBackView;
	/** 声明HtflActivity对象 */
	private HtflActivity htflActivity;

	/**
	 * 构造器
	 */

	public HtflHolder(HtflActivity htflActivity)
	{
		this.htflActivity = htflActivity;
	}

	/**
	 * 声明layout下的控件
	 */
	public void findView()
	{
		/** 实例化textView对象 */
		htTitleTextView = (TextView) htflActivity.findViewById(R.id.textView);
		htflHomeView = (TextView) htflActivity.findViewById(R.id.htfl_home);
		htflBackView = (TextView) htflActivity.findViewById(R.id.htfl_back);
		/** 设置textView标题 */
		htTitleTextView.setText("话题分类");
		htTitleTextView.setTextColor(htflActivity.getResources().getColor(
				R.color.white));
		htTitleTextView.setBackgroundResource(R.drawable.main_title_bg);
		/** 实例化刷新按钮 */
		refreshImageView = (Button) htflActivity
				.findViewById(R.id.title_bt_right);
		// INVISIBLE hides the left button but keeps its space in the title bar layout.
		htflActivity.findViewById(R.id.title_bt_left).setVisibility(
				View.INVISIBLE);
		// These fields belong to this holder, so each screen's listener reaches its own views and
		// a closed screen's views are not kept.
		expandableListView = (ExpandableListView) htflActivity
				.findViewById(R.id.expandablelist);
		// A transparent cache colour hint stops the list background from turning solid while it
		// scrolls.
		expandableListView.setCacheColorHint(0);
		expandableListView.setGroupIndicator(htflActivity.getResources()
				.getDrawable(R.drawable.expander_ic_folder));
	}
}
