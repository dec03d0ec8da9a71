/*
 * Turns a list of drawable ids into ImageView cells; getItem gives the Integer id itself and the
 * item id is the position.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The faces grid of the compose screen: one image per face drawable id, in the order given.
 */
public class FacesGridAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> resIDs;

	public FacesGridAdapter(Context context, List<Integer> resIDs) {
		this.context = context;
		this.resIDs = resIDs;
	}

	@Override
	public int getCount() {
		return resIDs.size();
	}

	@Override
	public Object getItem(int position) {
		return resIDs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed convertView must be an ImageView, which holds for any view this adapter
		// returned.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// The image is set on every call, so a reused view never keeps its previous face.
		imageView.setImageResource(resIDs.get(position));
		return imageView;
	}
}
