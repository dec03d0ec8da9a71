package com.raltenex.tvfans.ui.activity.main;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * View references and per-channel arrays are static, shared with MainListener. The arrays are
 * indexed by grid position; MainActivity sizes _itemIDs and _imgs to the channel list.
 */
public class MainHolder {
	private static MainActivity mainActivity;
	public static GridView tv_icon_GridView;
	public static ListView tjht_ListView;
	public static TextView ht_more_TextView;
	public static Drawable[] tv_icon_Icons = new Drawable[100];
	public static String[] _items = new String[100];
	public static String[] _itemIDs = new String[100];
	public static String[] _imgs = new String[100];
	
	
	public MainHolder(MainActivity mainActivity) {
		MainHolder.mainActivity = mainActivity;
	}

	public void findView() {
		tv_icon_GridView = (GridView) mainActivity
				.findViewById(R.id.tv_icon_gridview);
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// One column per 120 pixels of width, e.g. 480 px gives 4 columns. Widths under 120 give
		// 0.
		int gridNum = screenWidth / 120;
		tv_icon_GridView.setNumColumns(gridNum);
		
		ht_more_TextView = (TextView) mainActivity.findViewById(R.id.ht_more);
		
		tjht_ListView = (ListView) mainActivity.findViewById(R.id.tjht);
		
	}
}
