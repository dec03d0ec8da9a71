/*
 * Sets up a program's weekly schedule screen. HtjmdHolder first binds the layout's views into
 * static fields, and HtjmdListener then wires clicks on those views, so findView must run before
 * setListener. The program name and icon URL come from the intent extras. The schedule comes from
 * HtwbListener.getList(), which HtjmdListener.setData turns into the expandable list.
 */
package com.raltenex.tvfans.ui.activity.htjmd;

import android.app.Activity;
import android.os.Bundle;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbListener;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.utils.ImageLoader;

public class HtjmdActivity extends Activity {
	protected static String tubiao;
	protected String programName;
	protected String channelId;
	protected GetDataFromRaltenex getData;
	protected String getWeekEPGByPName;

	
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public void setGetWeekEPGByPName(String getWeekEPGByPName) {
		this.getWeekEPGByPName = getWeekEPGByPName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htjmd);
		
		HtjmdHolder hh = new HtjmdHolder(this);
		hh.findView();
		
		HtjmdListener hn = new HtjmdListener(this);
		hn.setListener();
		// Dialog 17 is removed on both the success path and the failure path below, so it does not
		// stay up after setup.
		showDialog(17);
		
		try{
			// A missing extras bundle throws NullPointerException here, and a failure inside
			// setData also lands in the catch. The catch only logs the error, so the screen keeps
			// whatever was filled in before it.
			tubiao=this.getIntent().getExtras().getString("tubiao");
			programName=this.getIntent().getExtras().getString("programName");
			HtjmdHolder.ht_nm.setText(programName);
			ImageLoader loader = ImageLoader.getInstance(this);
			loader.DisplayImage(tubiao, HtjmdHolder.ht_tb);
			
			hn.setData(HtwbListener.getList());
			removeDialog(17);
		} catch (Exception e){
			removeDialog(17);
			e.printStackTrace();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


}
