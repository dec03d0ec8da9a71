/*
 * Looks up the favourites screen's views and prepares its list, adding a header row inflated from
 * R.layout.header and a footer from R.layout.htwb_more around the items. findViews must run after
 * the activity's setContentView. The header and footer shift item indices by one, which
 * FavoriteListener relies on.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.raltenex.tvfans.R;

public class FavoriteHolder
{
	/**
	 * FavoriteListener reaches the list through this holder, so the views live no longer than
	 * their screen.
	 */
	public ListView favorite_content_lv;

	public View more_ht_bottom;

	public View refresh_header;

	private FavoriteActivity favoriteActivity;
	
	public Button title_back_btn;

	public Button title_home_btn;

	public FavoriteHolder(FavoriteActivity favoriteActivity)
	{
		this.favoriteActivity = favoriteActivity;
	}

	public void findViews()
	{
		title_back_btn = (Button) favoriteActivity.findViewById(R.id.title_back);
		title_home_btn = (Button) favoriteActivity.findViewById(R.id.title_home);
		favorite_content_lv = (ListView) favoriteActivity
				.findViewById(R.id.favorite_content_lv);
		
		LayoutInflater mLI = (LayoutInflater) favoriteActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		more_ht_bottom = mLI.inflate(R.layout.htwb_more, null);
		refresh_header = mLI.inflate(R.layout.header, null);
		// A zero cache hint keeps the list background from being painted over while it scrolls.
		favorite_content_lv.setCacheColorHint(0);
		favorite_content_lv.setFastScrollEnabled(false);
		favorite_content_lv.addHeaderView(refresh_header);
		favorite_content_lv.addFooterView(more_ht_bottom);
	}
}
