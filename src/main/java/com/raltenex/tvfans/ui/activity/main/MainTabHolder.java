/*
 * Looks up the main radio group into static mainbtGroup. findView must run before MainTabActivity
 * or MainTabListener touch it.
 */
package com.raltenex.tvfans.ui.activity.main;

import android.widget.RadioGroup;

import com.raltenex.tvfans.R;

public class MainTabHolder {

	private MainTabActivity mainTabActivity;

	public static RadioGroup mainbtGroup;

	public MainTabHolder(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}

	void findView() {
		mainbtGroup = (RadioGroup) mainTabActivity
				.findViewById(R.id.main_radio);
	}
}
