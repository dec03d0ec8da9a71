/*
 * Looks up and keeps the views of the info screen so that MyInfoListener can drive them. findView
 * must run after setContentView and before the listener touches any field. It marks the mention
 * tab as pressed and, when the static flag is true, adds a refresh header and a load-more footer
 * around the list. cur_pressId records which tab button is currently selected.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class MyInfoHolder {
	private MyInfoActivity myinfoActivity;
	public Button me_btn, comment_btn;
	public int cur_pressId = 0;
	public ListView listview;
	public  static  boolean flag = false;
	public static View refresh_header;
	public static View more_ht_bottom;
	public RelativeLayout headRelativeLayout;
	public TextView refresh_txt;
	public   ImageView user_img;
	
	public TextView user_name_txt;
	
	public TextView time_txt;
	
	public TextView content_txt;
	
	public TextView from_txt;
	public TextView suitable_txt;
	
	public MyInfoHolder(MyInfoActivity activity, boolean myflag){
		myinfoActivity = activity;
		flag = myflag;
	}
		
	
	public void findView() {
		me_btn = (Button) myinfoActivity.findViewById(R.id.me);
		me_btn.setText("@我");
		
		me_btn.setBackgroundResource(R.drawable.title_button_group_left_selected);
		cur_pressId = R.id.me;
		comment_btn = (Button)  myinfoActivity.findViewById(R.id.comment);
		
		user_name_txt = (TextView)  myinfoActivity.findViewById(R.id.user_name);
		
		time_txt = (TextView)  myinfoActivity.findViewById(R.id.time);
		
		content_txt = (TextView)  myinfoActivity.findViewById(R.id.content);
		
		user_img = (ImageView)  myinfoActivity.findViewById(R.id.user_img);
		
		listview = (ListView)  myinfoActivity.findViewById(R.id.content_lv);
		// A zero cache colour hint is transparent, so the list background stays visible while
		// scrolling.
		listview.setCacheColorHint(0);
		listview.setFastScrollEnabled(false);	
		LayoutInflater mLI = (LayoutInflater) myinfoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		refresh_header = mLI.inflate(R.layout.header, null);
		more_ht_bottom = mLI.inflate(R.layout.htwb_more, null);
		// With both views added, list position 0 is the header and the last position is the
		// footer, which the listener's click arithmetic expects.
		if (flag) {
			listview.addFooterView(more_ht_bottom);
			listview.addHeaderView(refresh_header);
		}
	}
	

	/**
	 * Only the two tab ids map to buttons; any other id returns null.
	 */
	public Button getButtonById(int id) {
		Button bt = null;
	
		switch (id) {
		
		case R.id.me:
			bt = me_btn;
			break;
	
		case R.id.comment:
			bt = comment_btn;
			break;
		
		}
		return bt;
	}
	
	public void ChangeButtonBackground(int id, int resid) {
		Button b = getButtonById(id);
		b.setBackgroundResource(resid);
	}
	
}
