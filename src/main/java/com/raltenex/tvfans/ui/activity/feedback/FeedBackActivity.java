/*
 * Shows the question-report screen. The layout is set first, then a holder looks up the input box
 * and two buttons, and then a listener wires those buttons.
 */
package com.raltenex.tvfans.ui.activity.feedback;

import android.app.Activity;
import android.os.Bundle;

import com.raltenex.tvfans.R;

/**
 * 问题反馈类
 */
public class FeedBackActivity extends Activity {
	private FeedBackHolder fbHolder;
	private FeedBackListener fbListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_reports);
		fbHolder = new FeedBackHolder(this);
		// findView must run before setListener, because the listener reads the holder's button and
		// input fields, which are null until this call.
		fbHolder.findView();
		fbListener = new FeedBackListener(this, fbHolder);
		fbListener.setListener();
	}
}
