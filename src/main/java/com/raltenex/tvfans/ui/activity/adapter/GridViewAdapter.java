/*
 * Backs home's channel grid with plain ImageViews, reusing convertView when one is passed; getItem
 * gives the Channel and the item id is its position.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.main.MainActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.utils.ImageLoader;

import java.util.List;

/**
 * Home's channel grid: one logo per channel, loaded through ImageLoader.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Channel> channelList;

	public GridViewAdapter(Context context, List<Channel> channelList,
			String flag, MainActivity mainActivity) {
		this.context = context;
		this.channelList = channelList;
	}

	public int getCount() {
		// The list is kept by reference; its size at each call sets the cell count.
		return channelList.size();
	}

	public Object getItem(int position) {
		return channelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed convertView must be an ImageView, which holds for views this adapter returned.
		ImageView imageView = convertView == null ? new ImageView(context)
				: (ImageView) convertView;
		Channel channel = channelList.get(position);
		// The tag keeps a late logo off a view reused for another channel.
		imageView.setTag(channel.getLg());
		// The channel name becomes the image's accessibility text, since the cell shows no label.
		imageView.setContentDescription(channel.getNm());
		ImageLoader.getInstance(context).DisplayImage(channel.getLg(),
				imageView, R.drawable.logo);
		return imageView;
	}
}
