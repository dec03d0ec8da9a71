/*
 * Keeps the picker's list view in a static field so XieWbUserListener can reach it; findView must
 * run after setContentView and before setListeners.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.widget.ListView;

import com.raltenex.tvfans.R;

public class XieWbUserHolder {
	
	public XieWbUserActivity xieWbUserActivity;
	public static ListView xwb_user_listView;
	
	public XieWbUserHolder(XieWbUserActivity xwua) {
		this.xieWbUserActivity = xwua;
	}
	
	public void findView() {
		xwb_user_listView = (ListView) xieWbUserActivity.findViewById(R.id.xwb_user);
			xwb_user_listView.setCacheColorHint(0);
			xwb_user_listView.setFastScrollEnabled(false);
	}
		

}
