/*
 * Hosts the search screen. onCreate starts loading an ad image into the top ImageView, then calls
 * SearchHolder.findView and SearchListener.setListener; setListener reads the static widgets that
 * findView fills, so findView must run first. Back presses are swallowed, and dialog id 17 builds
 * the loading spinner that SearchListener shows and removes around each request. onPause hides the
 * soft keyboard.
 */
package com.raltenex.tvfans.ui.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.util.GetImageUrl;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;

public class SearchActivity extends Activity {
	private ImageView imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		this.setContentView(R.layout.search);
		imageview= (ImageView)findViewById(R.id.imageview_ad_search);
		// The ad URL is Contants.ADS_HOST plus a fixed path and query; getUrl is given the
		// activity and the target view and starts the load.
		GetImageUrl getImageUrl=new GetImageUrl(Contants.ADS_HOST+"/iclk/?zoneid=66&uid=1006",this,imageview);
		getImageUrl.getUrl();
		imageview.setVisibility(View.VISIBLE);
		SearchHolder searchHolder=new SearchHolder(SearchActivity.this);
		searchHolder.findView();
		SearchListener searchListener=new SearchListener(this);
		searchListener.setListener();
	}
	// 屏蔽后退键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return false without calling super, so the default back handling never runs
		// on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

	// 对话框
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// SearchListener passes 17 to showDialog and removeDialog; removeDialog drops the cached
		// instance, so the next showDialog builds a new one here.
		case 17:			
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中......");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		default:
			return null;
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
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reads the static field that SearchHolder.findView set in onCreate, so it depends on that
		// call having run.
		imm.hideSoftInputFromWindow(SearchHolder.autoCompleteTextView.getApplicationWindowToken(), 0);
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
