/*
 * Runs the search screen. setListener fills the autocomplete with stored terms and wires the
 * button and the result list. A search saves the term, hides the keyboard and calls Searchweibo,
 * which loads page 1 of 50 results into statusList. A tap on the footer row calls SearchMoreweibo
 * to append later pages, and any other tap opens WbzwActivity with the chosen Status. Both fetches
 * share input, page, statusList and the adapter field, and each wraps its request in loading
 * dialog 17.
 */
package com.raltenex.tvfans.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetWeiboListByTopic;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zendetec.model.Status;

public class SearchListener {
	private SearchActivity searchActivity;
	ArrayList<HashMap<String, String>> mylist;
	private long nextCursor=0;
	/**
	 * Index of the tapped footer, which equals the old result count; after an append,
	 * setSelection(position) scrolls there. With 50 rows loaded, the list lands on the 51st row,
	 * the first new one.
	 */
	private int position=0;
	private PreferencesService service;
	private String input;
	private List<Status> statusList;
	private HtwbListAdapter htwbListAdapter;
	private GetDataFromSina getdata;
	private GetDataFromSina getdata2;
	private GetWeiboListByTopic getweibo;
	private GetWeiboListByTopic getweibo2;
	/**
	 * Last page requested; a new search sets it back to 1.
	 */
	private int page=1;
	public SearchListener(SearchActivity searchActivity)
	{
		this.searchActivity=searchActivity;
	}
	
	void setListener()
	{
		
		// Read once, when the listeners are set, so terms saved later in this session only show up
		// after setListener runs again.
		String[] namearray=getRecentSearch(searchActivity);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(searchActivity,android.R.layout.simple_dropdown_item_1line,namearray);
		SearchHolder.autoCompleteTextView.setAdapter(adapter);
		// Suggestions appear after one typed character.
		SearchHolder.autoCompleteTextView.setThreshold(1);
		SearchHolder.search_button.setOnClickListener(new View.OnClickListener() {
		
		
			public void onClick(View v) {
				
				// Input is trimmed first, so whitespace-only input counts as empty and shows the
				// toast instead of searching.
				input=SearchHolder.autoCompleteTextView.getText().toString().trim();
				if(input!=null&&!"".equals(input))
				{
				service=new PreferencesService(searchActivity);
				try {
					// A failed save is only logged; the search still runs.
					service.save(input);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				InputMethodManager imm = (InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Searchweibo();
				}
				else
				{
					Toast.makeText(searchActivity, "输入不能为空", Toast.LENGTH_LONG).show();
				}
				  
			}
		});
		
		SearchHolder.search_list.setOnItemClickListener(new   AdapterView.OnItemClickListener(){    
			public void onItemClick
			(AdapterView<?> parent, View view, int position, long id) {
				// 点击列表底部的“更多”加载下一页
				if(position==statusList.size())
				{
					if(Tools.isConnection(searchActivity)){		
						searchActivity.showDialog(17);
						setPosition(position);
						SearchMoreweibo();
					}
				}
				else
				{
					 Intent intent = new Intent();
					 Bundle mBundle = new Bundle();
					 // The key "xiangxi" must match the one WbzwActivity reads with
					 // getSerializableExtra.
					 mBundle.putSerializable("xiangxi",statusList.get(position)); //传递选中的微博
					 intent.putExtras(mBundle);
					 intent.setClass(searchActivity, WbzwActivity.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 searchActivity.startActivity(intent);
					}	    
				}    
		});  
	}
	
	public void Searchweibo()
	{
		searchActivity.showDialog(17);
		ListenerFromByTrend listener=new ListenerFromByTrend()
		{
			@Override
			public void onException(Exception arg0) {
				searchActivity.removeDialog(17);
				Toast.makeText(searchActivity, "信息读取出错", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onDoGetData() throws Exception {
				// A new search starts again at page 1, and SearchMoreweibo counts up from there.
				page=1;
				getweibo.searchWeiboByTrend(input, page,50);
			}
			
			@Override
			public void onComplete() {
				List<Status> tempList=getweibo.getStatusList();
				nextCursor=getweibo.getNextCursor();
				// On a null or empty result, the earlier list and adapter stay in place and only
				// the toast appears.
				if(tempList!=null&&tempList.size()!=0){
				setStatusList(tempList);
				htwbListAdapter = new HtwbListAdapter(searchActivity,statusList,SearchHolder.search_list);
				if (htwbListAdapter!=null) {
					SearchHolder.search_list.setAdapter(htwbListAdapter);					
				}
				}
				else
				{
					Toast.makeText(searchActivity, "没有搜索到相关内容", Toast.LENGTH_LONG).show();
				}
				// The dialog is removed on both the result and the empty path.
				searchActivity.removeDialog(17);
			}			
		};
		
		// getweibo is assigned after the GetDataFromSina is built but before getData() is called,
		// because the listener's onDoGetData and onComplete read that field.
		getdata=new GetDataFromSina(listener,Constant.GETSINAOVER);
		getweibo=new GetWeiboListByTopic();
		getdata.getData();
		
	}
	/**
	 * Adds the next page of 50 to statusList. page goes up in onDoGetData, so successive calls ask
	 * for 2, 3, 4 and so on; a failed page goes back down, so the next call asks for it again.
	 */
	public void SearchMoreweibo()
	{
		searchActivity.showDialog(17);
		ListenerFromByTrend listener2=new ListenerFromByTrend()
		{
			@Override
			public void onException(Exception arg0) {
				page=page-1;
				searchActivity.removeDialog(17);
				Toast.makeText(searchActivity, "信息读取出错", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onDoGetData() throws Exception {
				page=page+1;
				getweibo2.searchWeiboByTrend(input,page,50);
			}
			
			@Override
			public void onComplete() {
				List<Status> tempList2=new ArrayList<Status>();
				tempList2=getweibo2.getStatusList();
				if(tempList2!=null&&tempList2.size()!=0){
				// The new page is appended to the same list the footer index check uses, so the
				// footer moves to the new end.
				statusList.addAll(tempList2);
				htwbListAdapter = new HtwbListAdapter(searchActivity,statusList,SearchHolder.search_list);
				if (htwbListAdapter!=null) {
					SearchHolder.search_list.setAdapter(htwbListAdapter);
				}
				nextCursor=getweibo2.getNextCursor();
				SearchHolder.search_list.setSelection(position);
				}
				else
				{
					Toast.makeText(searchActivity,"没有搜索到更多内容", Toast.LENGTH_LONG).show();
				}
				searchActivity.removeDialog(17);
			}			
		};
		// Same order as in Searchweibo: getweibo2 must be set before getData2 runs, because
		// listener2 reads it.
		getdata2=new GetDataFromSina(listener2,Constant.GETSINAOVER);
		getweibo2=new GetWeiboListByTopic();
		getdata2.getData();
	}
	public String[] getRecentSearch(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("Cascadetip",
				Context.MODE_PRIVATE);
		int preferenGetCount = preferences.getInt("count", 0);
		// With count 0 this returns an empty array and the dropdown has no entries; a missing name
		// key gives "".
		String[] namearray=new String[preferenGetCount] ;
		for(int i=0;i<preferenGetCount;i++)
		{			
			namearray[i]=preferences.getString("name_"+i, "");
		}
		return namearray;
		
	}
	private void setPosition(int position) {
		this.position = position;
	}
	
	private void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}
}
