package com.raltenex.tvfans.ui.activity.more;

import android.app.Activity;
import android.os.Bundle;

import com.raltenex.tvfans.R;

/**
 * The More tab: the Weibo account and the way to feedback.
 */
public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		MoreListener moreListener = new MoreListener(this);
		moreListener.setAdapter();
		moreListener.setListeners();
	}
}
