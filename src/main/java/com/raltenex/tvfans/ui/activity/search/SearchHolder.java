/*
 * Finds the search screen's widgets in SearchActivity and stores them in public static fields that
 * SearchListener and SearchActivity read directly. findView must run after setContentView, and
 * each call replaces the fields with the current activity's views.
 */
package com.raltenex.tvfans.ui.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.raltenex.tvfans.R;

public class SearchHolder {
	public static Button search_button;
	public static AutoCompleteTextView autoCompleteTextView;
	public static ListView search_list;
	public static View more_ht_bottom;
	private SearchActivity searchActivity;
	public SearchHolder(SearchActivity searchActivity)
	{
		this.searchActivity=searchActivity;
	}
	void findView()
	{
		// Inflated with no parent so it can be the list footer, the "more" row that sits one past
		// the last result.
		more_ht_bottom = ((LayoutInflater) searchActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.htwb_more,null);
		autoCompleteTextView=(AutoCompleteTextView)searchActivity.findViewById(R.id.AutoCompleteTextView01);
		search_button=(Button)searchActivity.findViewById(R.id.btSearch);
		search_list=(ListView)searchActivity.findViewById(R.id.search_listview);
		search_list.setCacheColorHint(0);
		// The footer is added here, before SearchListener sets any adapter; older Android versions
		// need addFooterView to come before setAdapter.
		search_list.addFooterView(more_ht_bottom);
		
	}
}
