/*
 * Handles taps in the user picker. A tap appends "@name " to the composer's editor, moves the
 * cursor to the end and closes the picker. XieWbUserHolder.findView must run first.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.view.View;
import android.widget.AdapterView;

public class XieWbUserListener {

	private XieWbUserActivity xieWbUserActivity;
	
	public XieWbUserListener(XieWbUserActivity xwua) {
		this.xieWbUserActivity = xwua;
	}
	
	public void setListeners(){
		XieWbUserHolder.xwb_user_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] datas = xieWbUserActivity.getDatas();
				String text=XieWbHolder.editBlogView.getText().toString();
				// The position indexes the array the activity built, e.g. text "hi" and name "bob"
				// give "hi@bob ".
				XieWbHolder.editBlogView.setText(text+"@"+datas[position]+" ");
				XieWbHolder.editBlogView.setSelection(XieWbHolder.editBlogView.getText().toString().length());
				xieWbUserActivity.finish();
			}
			
		});
	}
}
