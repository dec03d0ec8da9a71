/*
 * Drives the fans list screen: it wires a FansHolder's title buttons and list taps to a
 * FansActivity and loads further pages of users on demand. setAdapter must run before any list
 * tap, because the tap handler reads the fansFriend list it stores. A tap on the last row starts
 * getMoreFans. That method asks a new GetMyFans for ten users from the activity's cursor through
 * GetDataFromSina. It then appends them to the shared list, stores the next cursor on the activity
 * and rebuilds the adapter. Progress dialog 17 is shown before each fetch and removed in each
 * outcome.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyFans;
import android.sina.util.ListenerFromByTrend;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.FansAdapter;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.List;

import zendetec.model.User;

public class FansListener
{
	/**
	 * The list the adapter shows; getMoreFans appends each new page to it in place.
	 */
	private List<User> fansFriend;

	private FansActivity fansActivity;

	private GetDataFromSina getdata;

	private GetMyFans getMyFans;

	private FansHolder mFansHolder;

	/**
	 * The row tapped to load more, restored with setSelection after the reload so the list stays
	 * where the user was.
	 */
	private int position = 0;

	private FansAdapter adapter;

	public FansListener(FansActivity fansActivity, FansHolder fansHolder)
	{
		this.fansActivity = fansActivity;
		mFansHolder = fansHolder;
	}

	public void setAdapter(List<User> fansFriend)
	{
		this.fansFriend = fansFriend;
		adapter = new FansAdapter(fansActivity, fansFriend);
		mFansHolder.fans_content_lv.setAdapter(adapter);
	}

	public void setListener()
	{
		mFansHolder.title_back_btn
				.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						fansActivity.onBackPressed();
					}

				});
		mFansHolder.title_home_btn
				.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent homeIntent = new Intent();
						homeIntent.setClass(fansActivity, MainTabActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "myself");
						homeIntent.putExtras(bundle);
						fansActivity.startActivity(homeIntent);
					}

				});
		mFansHolder.fans_content_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> adapterView,
							View renderer, int position, long arg3)
					{
						if (Tools.isConnection(fansActivity))
						{
							// Rows 0 and size+1 sit just before and after the users. With 20
							// users, row 21 loads more and row 0 reloads from the start; taps on
							// user rows, or while offline, do nothing.
							if (position == fansFriend.size() + 1)
							{
								fansActivity.showDialog(17);
								setPosition(position);
								getMoreFans();
							} else if (position == 0)
							{
								fansActivity.showDialog(17);
								fansActivity.initData();
							}
						}
					}

				});
	}

	public void getMoreFans()
	{
		ListenerFromByTrend listener = new ListenerFromByTrend()
		{
			public void onException(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(fansActivity, "信息读取失败", Toast.LENGTH_SHORT)
						.show();
				fansActivity.removeDialog(17);
			}

			public void onDoGetData() throws Exception
			{
				getMyFans.getfans("10", fansActivity.getCursor());
			}

			public void onComplete()
			{
				// A cursor of "0" before this fetch means there was no further page, so the list
				// and the cursor are left unchanged.
				if ("0".equals(fansActivity.getCursor()))
				{
					Toast.makeText(fansActivity, "没有更多数据了",
							Toast.LENGTH_SHORT).show();
					fansActivity.removeDialog(17);
				} else
				{
					List<User> user = getMyFans.getFansFriend();
					if (user != null && !(user.size() == 0))
					{
						fansFriend.addAll(user);
					} else
					{
						Log.i("bb", "no fans in this page");
					}
					getMyFans.setFansFriend(fansFriend);
					fansActivity.setCursor(getMyFans.getNextCursor());
					// Listeners are registered again after the reload, and the new handlers read
					// the same fansFriend list.
					setListener();
					setAdapter(getMyFans.getFansFriend());
					mFansHolder.fans_content_lv.setSelection(position);
					adapter.notifyDataSetChanged();
					fansActivity.removeDialog(17);
				}
			}

		};
		// The listener reads the getMyFans field, so it must be assigned before getData starts the
		// fetch.
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getMyFans = new GetMyFans();
		getdata.getData();
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

}
