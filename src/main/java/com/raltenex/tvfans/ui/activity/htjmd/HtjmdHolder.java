/*
 * Looks up the schedule screen's views after setContentView and keeps them in static fields.
 * HtjmdActivity and HtjmdListener read those fields directly instead of going through a holder
 * instance. Each findView call overwrites them with the latest activity's views.
 */
package com.raltenex.tvfans.ui.activity.htjmd;

import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class HtjmdHolder {
	private  HtjmdActivity htjmdActivity;
	public static TextView ht_home_txt;
	public static TextView ht_return_txt;
	public static TextView ht_date_txt;
	public static TextView ht_top_txt;
	public static TextView ht_nm;
	public static ImageView ht_tb;
	public static ExpandableListView listview;
	 
	public HtjmdHolder(HtjmdActivity htjmdActivity){
		this.htjmdActivity = htjmdActivity;
	}
	
	public void findView() {
		ht_home_txt = (TextView) htjmdActivity.findViewById(R.id.ht_home);
		ht_return_txt = (TextView) htjmdActivity.findViewById(R.id.ht_return);
		ht_date_txt = (TextView) htjmdActivity.findViewById(R.id.ht_date);
		ht_top_txt = (TextView) htjmdActivity.findViewById(R.id.ht_topic);
		ht_nm = (TextView) htjmdActivity.findViewById(R.id.item);
		ht_tb=(ImageView) htjmdActivity.findViewById(R.id.ht_tb);
		listview=(ExpandableListView) htjmdActivity.findViewById(R.id.ht_listview);
		// There is no group arrow and no divider, since the groups are kept expanded. A cache
		// color hint of 0 makes the scroll cache transparent.
		listview.setGroupIndicator(null);
		listview.setCacheColorHint(0);
		listview.setFastScrollEnabled(false);
		listview.setScrollContainer(false);
		listview.setDivider(null);
	}
}
