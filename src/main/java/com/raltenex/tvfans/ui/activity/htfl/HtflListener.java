/*
 * Drives the topic category screen: it loads the topic types, then the topics of each type, and
 * shows them in an expandable list where a tap opens that topic's screen. Loading runs in two
 * chained GetDataFromRaltenex steps. The first fills gambitTypeList, and only its onComplete
 * starts the second. The second builds new group and child lists and swaps them into groupData and
 * childData before setAdapter rebuilds the adapter. Both steps remove dialog 17 on error, and the
 * second also removes it on success. Child clicks read childData, so they see the lists that the
 * last finished load installed.
 */
package com.raltenex.tvfans.ui.activity.htfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.GambitType;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.gambit.Igambit;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetGambitListByGambitIdFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetGambitTypeList;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：话题分类Activity的监听方法类
 */
@SuppressWarnings("deprecation")
public class HtflListener
{

	/** 声明HtflActivity引用 */
	private HtflActivity htflActivity;

	/** 该界面的控件 */
	private HtflHolder htflHolder;

	/** 定义ExpandableListAdapter的一个接口 */
	private ExpandableListAdapter expandableListAdapter;

	/**
	 * 定义获取讨论类型类的对象
	 */
	private GetGambitTypeList getGambitType;

	/**
	 * 定义获取话题类型类的对象
	 */
	private GetGambitTypeList getTopicType;

	/** 根据tid获取GambitList类集合对象 */
	private GetGambitListByGambitIdFromRaltenex searchGambitById;
	/**
	 * 根据线程加载话题对象
	 */
	private GetDataFromRaltenex getDataByThread1;
	/**
	 * 根据线程加载讨论对象
	 */
	private GetDataFromRaltenex getDataByThread2;

	/**
	 * 定义讨论类型类集合
	 */
	List<GambitType> gambitTypeList = null;

	private int curPage = 0;
	private int pageCount = 10;

	/**
	 * 群组信息
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

	/**
	 * 子项信息
	 */
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	/**
	 * 条目名称
	 */
	private final static String NAME = "NAME";

	/**
	 * 子项id
	 */
	private final static String ID = "ID";

	/**
	 * 子项第二行文字的键
	 */
	private final static String IS_EVEN = "IS_EVEN";

	/**
	 * 声明Igambit对象
	 */
	protected Igambit igambit = new GambitImp();

	/**
	 * 构造器
	 */
	public HtflListener(HtflActivity htflActivity, HtflHolder htflHolder)
	{
		// Stores references only; no views are touched until setListeners or a load runs.
		this.htflActivity = htflActivity;
		this.htflHolder = htflHolder;
	}

	/**
	 * Starts the first load step and returns; results come back through the callbacks below.
	 */
	public void initExpandListAdapter()
	{
		/** 定义线程 */
		ListenerFromHandler listenerFromHandler = new ListenerFromHandler()
		{

			@Override
			public void onException(Exception ex)
			{
				// An error in the first step ends the chain: the second step is never started and
				// the shown list stays as it was.
				htflActivity.removeDialog(17);
				// 提示“信息读取出错！”
				Toast.makeText(htflActivity, "信息读取出错", 2)
						.show();
			}

			@Override
			public void onDoGetData() throws Exception
			{

				// getTopicType is created just before getData is called at the end of this method,
				// so it is already set when this runs.
				getTopicType.getGambit(0, 0);
				// The result is read through a static getter on GetGambitTypeList, not through the
				// getTopicType instance.
				gambitTypeList = GetGambitTypeList.getGambitResult();

			}

			@SuppressWarnings("unused")
			@Override
			public void onComplete()
			{

				/** 加载话题信息 */
				ListenerFromHandler listenerFromHandler = new ListenerFromHandler()
				{
					/** 本次加载的群组及子项信息，完成后才在主线程替换显示中的集合 */
					List<Map<String, String>> newGroupData = new ArrayList<Map<String, String>>();
					List<List<Map<String, String>>> newChildData = new ArrayList<List<Map<String, String>>>();

					@Override
					public void onException(Exception ex)
					{
						htflActivity
								.removeDialog(17);
						// 提示“信息读取出错！”
						Toast.makeText(htflActivity, "信息读取出错",
								2).show();
					}

					@Override
					public void onDoGetData() throws Exception
					{

						// This load fills lists of its own, so the lists behind the shown adapter
						// and those of another load are never touched off the main thread. Group i
						// must pair with child list i, because the adapter matches them by index.
						for (int i = 0; i < gambitTypeList.size(); i++)
						{

							/** 创建类型名称及其子项集合 */
							Map<String, String> gambitTypeMap = new HashMap<String, String>();
							// This is the child list for group i. It is added even when empty, so
							// group and child indexes stay paired.
							List<Map<String, String>> gambitMap = new ArrayList<Map<String, String>>();
							/** 加载第一层类型标题 */

							gambitTypeMap.put(NAME,
									gambitTypeList.get(i).getTnm() + "("
											+ gambitTypeList.get(i).getTpc()
											+ ")");
							// One request is made per type, one after another inside this step. A
							// throw for any type leaves onDoGetData and stops the loop, so the new
							// lists are never swapped in.
							List<Gambit> gambitList = igambit.searchGambitListByGambitId(0,
									0, gambitTypeList.get(i).getTid());

							// For a type with tnm News and tpc 12, the group label built above
							// reads News(12).
							newGroupData.add(gambitTypeMap);

							for (int j = 0; j < gambitList.size(); j++)
							{
								/** 获取每条话题 */
								Map<String, String> curChildMap = new HashMap<String, String>();
								// Topic names are wrapped in # marks for display; the click
								// handler strips every # before passing the name on.
								curChildMap.put(NAME,
										"#" + gambitList.get(j).getTnm() + "#");
								// No IS_EVEN entry is put, so text2 in each child row gets no
								// value from this map.
								curChildMap.put(ID, gambitList.get(j).getTid());

								gambitMap.add(curChildMap);
							}
							newChildData.add(gambitMap);

						}
					}

					@Override
					public void onComplete()
					{
						htflActivity
								.removeDialog(17);
						// Swapping whole lists here is the only point where the shown data
						// changes; until then the old lists stay in place for clicks.
						groupData = newGroupData;
						childData = newChildData;
						// setAdapter reads groupData and childData as they are now, so it must
						// follow the two assignments above.
						setAdapter();
					}

				};
				// The second step is created only after the first completes, so gambitTypeList is
				// already filled when it runs.
				getDataByThread2 = new GetDataFromRaltenex(listenerFromHandler,
						1048580);
				getDataByThread2.getData();
			}
		};
		getDataByThread1 = new GetDataFromRaltenex(listenerFromHandler,
				1048595);

		// Created before getData is called so that the first step's onDoGetData finds it set.
		getTopicType = new GetGambitTypeList(htflActivity, true);
		getDataByThread1.getData();

	}

	/**
	 * 功能描述：设置集合数据方法
	 */
	public void setChildData(List<List<Map<String, String>>> childData)
	{
		// Replaces the lists that the click handler reads without rebuilding the adapter; call
		// setAdapter afterwards for the view to match.
		this.childData = childData;
	}

	/**
	 * 功能描述：返回集合数据方法
	 * 
	 * 返回值：List<List<Map<String,String>>>
	 */
	public List<List<Map<String, String>>> getChildData()
	{
		return childData;
	}

	/**
	 * 功能描述：设置适配器
	 */
	public void setAdapter()
	{
		/** 加载标题集合及讨论集合 */
		expandableListAdapter = new SimpleExpandableListAdapter(htflActivity,
				groupData,
				R.layout.simple_expandable_list_item_1,
				new String[] { NAME },
				new int[] { android.R.id.text1 },
				childData,
				R.layout.simple_expandable_list_item_2,
				new String[] { NAME, IS_EVEN },
				new int[] { android.R.id.text1, android.R.id.text2 });

		/** 为ExpandableListView设置适配器 */
		htflHolder.expandableListView.setAdapter(expandableListAdapter);

	}

	/**
	 * 功能描述：监听方法
	 */
	public void setListeners()
	{
		/** 为ListView添加一个子项点击的监听事件 */
		htflHolder.expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
				{
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
						/** 获取id */
						int position = (int) id;

						// The row id serves as the index into the group's child list.
						// SimpleExpandableListAdapter returns the child position as that id, so
						// tapping the third topic of the second type gives groupPosition 1 and id
						// 2 and reads childData.get(1).get(2).
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						bundle.putString("BUNDLE_FLAG", "TJHT");
						// The # marks added while loading are removed, so #News# is sent as News.
						bundle.putString("huati",
								childData.get(groupPosition).get(position)
										.get(NAME).replaceAll("#", ""));
						bundle.putString("tid",
								childData.get(groupPosition).get(position)
										.get(ID));
						intent.putExtras(bundle);
						intent.setClass(htflActivity, HtwbActivity.class);
						// CLEAR_TOP reuses an HtwbActivity already in the task and closes the
						// screens above it, instead of stacking another one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						htflActivity.startActivity(intent);
						// Returning false leaves the click unconsumed by this handler.
						return false;
					}
				});

		/** 返回键 */
		htflHolder.htflBackView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				htflActivity.onBackPressed();
			}
		});

		/** 主页 */
		htflHolder.htflHomeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(htflActivity, MainTabActivity.class);
				// CLEAR_TOP brings back an existing main tab screen and closes everything above
				// it, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				htflActivity.startActivity(intent);
			}
		});

		htflHolder.refreshImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Without a connection the refresh does nothing and shows no message.
				if (Tools.isConnection(htflActivity))
				{
					/** 显示dialog */
					htflActivity.showDialog(17);
					// Each refresh starts a new two-step load. The shown lists are replaced only
					// when the second step completes.
					initExpandListAdapter();
				}
			}
		});

	}
}
