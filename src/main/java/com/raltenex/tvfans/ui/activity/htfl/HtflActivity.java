/*
 * Shows the topic category screen: an ad image at the top, then a two-level list of topic types
 * and their topics. onCreate starts the ad image request, builds the holder and listener, opens
 * progress dialog 17 and asks the listener to load the list. The listener removes that dialog when
 * loading ends or fails. Dialog 17 is built by onCreateDialog the first time it is shown.
 */
package com.raltenex.tvfans.ui.activity.htfl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.util.GetImageUrl;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;

/**
 * 功能描述：讨论分类Activity
 */
public class HtflActivity extends Activity
{

	/** 定义监听类 */
	private HtflListener htflListener;

	private GetDataFromRaltenex getData;

	private ImageView imageview;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htfl);
		/** 更新广告栏信息 */
		imageview = (ImageView) findViewById(R.id.imageview_ad_htfl);
		// The ad address is the shared ad host plus a fixed zone and uid query; the image view to
		// fill is passed along with it.
		GetImageUrl getImageUrl = new GetImageUrl(
				Contants.ADS_TVAPP_HOST + "/iclk/?zoneid=66&uid=1006", this,
				imageview);
		getImageUrl.getUrl();
		imageview.setVisibility(View.VISIBLE);

		/** 初始化界面并添加监听 */
		HtflHolder htflHolder = new HtflHolder(this);
		htflHolder.findView();
		htflListener = new HtflListener(this, htflHolder);
		htflListener.setListeners();
		// The dialog is opened before loading starts, so the listener's removeDialog(17) in its
		// success and error paths is what closes it.
		this.showDialog(17);
		// expandableListView is set by htflHolder.findView, so findView must run before this line.
		registerForContextMenu(htflHolder.expandableListView);
		htflListener.initExpandListAdapter();

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog dialog = null;
		// Any id other than 17 gets no dialog, and null is returned.
		switch (id)
		{
		case 17:
			dialog = new ProgressDialog(this);
			dialog.setMessage("加载中......");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
