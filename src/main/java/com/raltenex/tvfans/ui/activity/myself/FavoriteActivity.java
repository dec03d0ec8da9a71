/*
 * Screen listing the signed-in user's favourite statuses. onCreate finds the views through a
 * FavoriteHolder, hands them to a FavoriteListener and starts the first load with dialog 17
 * showing. getfavourite fetches page 1 of ten statuses via GetMyFavorite and GetDataFromSina,
 * stores the result and rebuilds the list adapter. FavoriteListener later moves the public page
 * counter forward and back as it loads more pages.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyFavorite;
import android.sina.util.ListenerFromByTrend;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;

import java.util.List;

import zendetec.model.Status;

/**
 * 
 * @ClassName: FavoriteActivity
 */
public class FavoriteActivity extends Activity
{
	private FavoriteListener favoriteListener;

	private GetMyFavorite getFavorite;

	public String cursor = "0";

	private List<Status> favoriteFriend;

	/**
	 * The last page loaded; getfavourite resets it to 1, so a tap on the header starts over.
	 */
	public int page = 1;

	private GetDataFromSina getdata;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_favorite);
		showDialog(17);
		FavoriteHolder mFavoriteHolder = new FavoriteHolder(this);
		mFavoriteHolder.findViews();
		favoriteListener = new FavoriteListener(this, mFavoriteHolder);
		// Set at once, so back and home work even when the first load fails.
		favoriteListener.setListener();
		bundle = getIntent().getExtras();
		getfavourite();
	}

	public void getfavourite()
	{
		ListenerFromByTrend listener = new ListenerFromByTrend()
		{
			public void onException(Exception e)
			{
				e.printStackTrace();
				removeDialog(17);
				Toast.makeText(FavoriteActivity.this, "信息读取出错",
						Toast.LENGTH_LONG).show();
			}

			public void onDoGetData() throws Exception
			{
				page = 1;
				getFavorite.getmyfavorite(page, 10);
			}

			public void onComplete()
			{
				// The fetched page replaces the whole list, so any extra pages loaded earlier are
				// dropped.
				favoriteFriend = getFavorite.getFavoriteFriend();
				setFavoriteList(favoriteFriend);
				favoriteListener.setListener();
				favoriteListener.setAdapter(favoriteFriend);
				removeDialog(17);
			}

		};
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		getFavorite = new GetMyFavorite();
		getdata.getData();
	}

	public List<Status> getFavoriteList()
	{
		return favoriteFriend;
	}

	public void setFavoriteList(List<Status> favoriteFriend)
	{
		this.favoriteFriend = favoriteFriend;
	}

	public String getCursor()
	{
		return cursor;
	}

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void setCursor(String cursor)
	{
		this.cursor = cursor;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		// Only id 17 yields a dialog, and any other id returns null. It is cancelable, so the back
		// key can dismiss it during a load.
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("加载中......");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			break;
		}
		return dialog;
	}

}
