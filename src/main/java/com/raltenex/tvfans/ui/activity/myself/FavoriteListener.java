/*
 * Handles input and paging on the favourites screen for FavoriteActivity. setListener wires the
 * back, home and list taps, and setAdapter must have run first because the tap handler indexes the
 * favoriteFriend list. Tapping the footer raises the activity's page counter, and getMoreFavourite
 * fetches that page of ten and appends it to the shared list. It then saves the list on the
 * activity and rebuilds the adapter; a failed or empty page lowers the counter again. Tapping the
 * header reloads from page 1 through the activity, and tapping a status opens it in WbzwActivity.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyFavorite;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.List;

import zendetec.model.Status;

/**
 * 
 * @ClassName: FavoriteListener
 */
public class FavoriteListener
{

	public LinearLayout layloading;

	public Button button;

	/**
	 * The footer row tapped, used to scroll back there after the adapter is rebuilt.
	 */
	private int position = 0;

	private GetMyFavorite getFavorite;

	private List<Status> favoriteFriend;

	private List<Status> subFavoriteFriend;

	private HtwbListAdapter adapter;

	private FavoriteActivity favoriteActivity;

	private GetDataFromSina getdata;

	private FavoriteHolder mFavoriteHolder;

	public FavoriteListener(FavoriteActivity favoriteActivity,
			FavoriteHolder favoriteHolder)
	{
		this.favoriteActivity = favoriteActivity;
		mFavoriteHolder = favoriteHolder;
	}

	public void setListener()
	{
		mFavoriteHolder.title_back_btn
				.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						favoriteActivity.onBackPressed();
					}

				});
		mFavoriteHolder.title_home_btn
				.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v)
					{
						Intent homeIntent = new Intent();
						homeIntent.setClass(favoriteActivity,
								MainTabActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "myself");
						homeIntent.putExtras(bundle);
						favoriteActivity.startActivity(homeIntent);
					}
				});
		mFavoriteHolder.favorite_content_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> adapterView,
							View renderer, int position, long arg3)
					{
						// Row 0 is the header and row size+1 the footer. With 10 statuses, a tap
						// on row 11 loads page 2 and a tap on row 3 opens favoriteFriend.get(2).
						if (position == favoriteFriend.size() + 1)
						{
							if (Tools.isConnection(favoriteActivity))
							{
								setPosition(position);
								favoriteActivity.showDialog(17);
								int currentPage = favoriteActivity.getPage();
								currentPage++;
								favoriteActivity.setPage(currentPage);
								getMoreFavourite();
							}
						} else if (position == 0)
						{
							if (Tools.isConnection(favoriteActivity))
							{
								favoriteActivity.showDialog(17);
								favoriteActivity.getfavourite();
							}
						} else
						{
							// Item taps skip the connection check. The status is passed whole as a
							// Serializable extra under xiangxi, and CLEAR_TOP closes activities
							// above an existing WbzwActivity.
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("xiangxi",
									favoriteFriend
											.get(position - 1));
							intent.putExtras(mBundle);
							intent.setClass(favoriteActivity,
									WbzwActivity.class);
							intent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							favoriteActivity.startActivity(intent);
						}
					}
				});

	}

	public void setAdapter(List<Status> favoriteFriend)
	{
		this.favoriteFriend = favoriteFriend;
		adapter = new HtwbListAdapter(favoriteActivity, favoriteFriend,
				mFavoriteHolder.favorite_content_lv);
		mFavoriteHolder.favorite_content_lv.setAdapter(adapter);
	}

	public void getMoreFavourite()
	{
		ListenerFromByTrend listener = new ListenerFromByTrend()
		{
			public void onException(Exception e)
			{
				e.printStackTrace();
				// The page was not loaded, so the next tap asks for it again.
				favoriteActivity.setPage(favoriteActivity.getPage() - 1);
				Toast.makeText(favoriteActivity, "信息读取出错",
						Toast.LENGTH_LONG).show();
				favoriteActivity.removeDialog(17);
			}

			public void onDoGetData() throws Exception
			{
				getFavorite.getmyfavorite(favoriteActivity.getPage(), 10);
			}

			public void onComplete()
			{
				List<Status> moreFavorite = getFavorite.getFavoriteFriend();
				if (moreFavorite != null
						&& !(moreFavorite.size() == 0))
				{
					favoriteFriend.addAll(moreFavorite);
					favoriteActivity.setFavoriteList(favoriteFriend);
					setAdapter(favoriteFriend);
					mFavoriteHolder.favorite_content_lv.setSelection(position);
				} else
				{
					// An empty page undoes the increment: if page 3 returns nothing, the counter
					// goes back to 2 and the next tap asks for page 3 again.
					favoriteActivity.setPage(favoriteActivity.getPage() - 1);
					Toast.makeText(favoriteActivity, "没有找到相关内容",
							Toast.LENGTH_LONG).show();
				}
				// In the empty case this notifies the adapter built by an earlier setAdapter.
				adapter.notifyDataSetChanged();
				favoriteActivity.removeDialog(17);
			}

		};
		// getFavorite is assigned before getData because the callbacks read it.
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getFavorite = new GetMyFavorite();
		getdata.getData();
	}

	public void setPosition(int position)
	{
		this.position = position;
	}
}
