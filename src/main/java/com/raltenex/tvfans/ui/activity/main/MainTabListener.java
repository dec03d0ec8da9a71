/*
 * Builds the tab host's five tabs and ties them to the radio group. setListeners creates one
 * intent per tab activity. setupIntent then adds the tabs in order: home, search, personal,
 * information, more. Each tab is built by buildTabSpec from a tag, label, icon and intent. Last, a
 * radio-group listener maps radio_button0 to radio_button4 onto those tags. MainTabHolder.findView
 * must already have run, and setListeners must only run once per tab host, because each call adds
 * all five tabs again.
 */
package com.raltenex.tvfans.ui.activity.main;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.more.MoreActivity;
import com.raltenex.tvfans.ui.activity.myinfo.MyInfoActivity;
import com.raltenex.tvfans.ui.activity.myself.MyselfActivity;
import com.raltenex.tvfans.ui.activity.search.SearchActivity;

public class MainTabListener {
	private TabHost tabHost;
	public static final String TAB_MAINHOME = "TabMainHome";
	public static final String TAB_MAINSEARCH = "TabMainSearch";
	public static final String TAB_MAINPERSONAL = "TabMainPersonal";
	public static final String TAB_MAININFORMATION = "TabMainInformation";
	public static final String TAB_MAINMORE = "TabMainMore";
	private MainTabActivity mainTabActivity;
	private Intent mMainHomeIntent, mMainSearchIntent, mMainPersonalIntent,
			mMainInformationIntent, mMainMoreIntent;

	public MainTabListener(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}
	
	void setListeners() {
		tabHost = mainTabActivity.getTabHost();
		// Each intent names the activity that its tab shows as content.
		mMainHomeIntent = new Intent(mainTabActivity, MainActivity.class);
		mMainSearchIntent = new Intent(mainTabActivity,
				SearchActivity.class);
		mMainPersonalIntent = new Intent(mainTabActivity,
				MyselfActivity.class);
		mMainInformationIntent = new Intent(mainTabActivity,
		MyInfoActivity.class);
		mMainMoreIntent = new Intent(mainTabActivity, MoreActivity.class);
		// The tabs must exist before the radio listener can switch to them by tag.
		setupIntent();
		MainTabHolder.mainbtGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids outside radio_button0 to radio_button4 leave the current tab
						// unchanged.
						switch (checkedId) {
						case R.id.radio_button0:
							tabHost.setCurrentTabByTag(TAB_MAINHOME);
							break;
						case R.id.radio_button1:
							tabHost.setCurrentTabByTag(TAB_MAINSEARCH);
							break;
						case R.id.radio_button2:
							tabHost.setCurrentTabByTag(TAB_MAINPERSONAL);
							break;
						case R.id.radio_button3:
							tabHost.setCurrentTabByTag(TAB_MAININFORMATION);
							break;
						case R.id.radio_button4:
							tabHost.setCurrentTabByTag(TAB_MAINMORE);
							break;
						}
					}

				});
	}

	private void setupIntent() {
		final TabHost localTabHost = tabHost;
		localTabHost.addTab(buildTabSpec(TAB_MAINHOME, R.string.main_home,
				R.drawable.icon_1_n, mMainHomeIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAINSEARCH,
				R.string.main_search, R.drawable.icon_4_n,
				mMainSearchIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAINPERSONAL,
				R.string.main_personal, R.drawable.icon_3_n,mMainPersonalIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAININFORMATION,
				R.string.main_information, R.drawable.icon_4_n_white,
				mMainInformationIntent));
		localTabHost.addTab(buildTabSpec(TAB_MAINMORE,
				R.string.main_more, R.drawable.icon_5_n,
				mMainMoreIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			int resIcon, final Intent content) {
		// The tag is what setCurrentTabByTag matches. The label and icon are resolved from
		// resources, and the intent makes the tab show that activity.
		return tabHost
				.newTabSpec(tag)
				.setIndicator(
						mainTabActivity.getString(resLabel),
						mainTabActivity.getResources().getDrawable(
								resIcon)).setContent(content);
	}
}
