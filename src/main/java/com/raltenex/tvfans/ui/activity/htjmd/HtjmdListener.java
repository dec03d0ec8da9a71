/*
 * Builds the weekly schedule as a two-level list, with one group per day and one child row per
 * program entry, and keeps every group expanded. It also wires the home and back buttons. Both
 * methods read views from HtjmdHolder's static fields, so HtjmdHolder.findView must have run
 * first. groupData and childData are only ever appended to, so a second setData call would show
 * the days from both calls.
 */
package com.raltenex.tvfans.ui.activity.htjmd;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.epg.Iepg;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtjmdListener{
	private  HtjmdActivity htjmdActivity;

	public HtjmdListener(HtjmdActivity htjmdActivity){
		this.htjmdActivity = htjmdActivity;
	}

	protected Iepg iepg = new EpgImp();
	
	/**
	 * The two lists are index-aligned: childData.get(i) holds the rows shown under
	 * groupData.get(i).
	 */
	List<Map<String,String>> groupData = new ArrayList<Map<String,String>>();
	List<List<Map<String,String>>> childData = new  ArrayList<List<Map<String,String>>>();
	List<ProgramWeekPlayDate> list=null; 

	public void setData(final List<ProgramWeekPlayDate> list){
			for(int i=0;i<list.size();i++){
				Map<String,String> groupMap = new HashMap<String,String>();
				// The label is the first ten characters of the formatted od value, then a space,
				// then df. A non-numeric od makes Long.parseLong throw, which ends setData before
				// any adapter is set.
				String day = Tools.toTimeFullString(Long.parseLong((list.get(i).getOd()))).substring(0,10)
								+" "+list.get(i).getDf();
				groupMap.put("day", day);
				groupData.add(groupMap);
				List<Map<String,String>> chl=new ArrayList<Map<String,String>>();
				for(int j=0;j<list.get(i).getLis().size();j++){
					Map<String,String> childMap = new HashMap<String,String>();
					// The row text is tf, then three spaces, then nm.
					childMap.put("timeandname", list.get(i).getLis().get(j).getTf()+"   "+list.get(i).getLis().get(j).getNm());
					chl.add(childMap);
				}
				childData.add(chl);
			}
			// Keys map to views by position: "day" fills R.id.htjmd_day in each group row, and
			// "timeandname" fills R.id.htjmd_name in each child row.
			SimpleExpandableListAdapter simplelistAdapter = new SimpleExpandableListAdapter(
					htjmdActivity,
					groupData, //组
					R.layout.htjmd_parent, //组布局
					new String[]{"day"}, //显示数据一维数组
					new int[]{R.id.htjmd_day}, //适配数组，用于适配上面数据，一一对应，多了无效，少了报错，类型不对报错

					childData, //子
					R.layout.htjmd_child,
					new String[]{"timeandname"},
					new int[]{R.id.htjmd_name}
			);
			HtjmdHolder.listview.setAdapter(simplelistAdapter);
			for(int i=0;i<list.size();i++){
				HtjmdHolder.listview.expandGroup(i);
			}
			HtjmdHolder.listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	
	public void setListener(){
		HtjmdHolder.listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {	
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Re-expanding at once undoes every collapse, so together with the loop in setData
				// all days stay open.
				HtjmdHolder.listview.expandGroup(groupPosition);
				}
			});
			
		//返回首页
		HtjmdHolder.ht_home_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			Intent intent = new Intent().setClass(htjmdActivity, MainTabActivity.class);
			// CLEAR_TOP finishes the activities above an existing MainTabActivity in the task,
			// this screen included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			htjmdActivity.startActivity(intent);
			}
		});
		//返回
		HtjmdHolder.ht_return_txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back is handled as a normal back press, ending this screen.
				htjmdActivity.onBackPressed();
			}
		});
	}
}
