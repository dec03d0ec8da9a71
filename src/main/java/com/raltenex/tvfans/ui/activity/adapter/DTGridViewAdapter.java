/*
 * Feeds a list of Channel beans to a grid. Each cell is inflated from htwb_item_menu, gets its
 * image from the channel's lg address through the shared ImageLoader and gets its text from nm.
 * The list is kept by reference, so edits to it appear after notifyDataSetChanged.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.utils.ImageLoader;

import java.util.List;

/**
 * 电台列表适配器：每格显示频道的台标和名称
 */
public class DTGridViewAdapter extends BaseAdapter {
	private Activity activity;
	private List<Channel> list;

	public DTGridViewAdapter(Activity activity, List<Channel> list, GridView gridView) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null parent, the inflated root's layout_ attributes are not applied.
		View itemView = activity.getLayoutInflater().inflate(R.layout.htwb_item_menu, null);
		Channel channel = list.get(position);
		ImageView logo = (ImageView) itemView.findViewById(R.id.htwb_item_image);
		ImageLoader.getInstance(activity).DisplayImage(channel.getLg(), logo);
		((TextView) itemView.findViewById(R.id.htwb_item_text)).setText(channel.getNm());
		return itemView;
	}
}
