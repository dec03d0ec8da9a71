/*
 * Binds a list of Status records to favorite rows, showing the author's screen name and the status
 * text. getView inflates a row only when no recycled view is given, caching its child views in a
 * ViewHolder stored in the view's tag. Each bind fills three of the cached views; the remaining
 * holder fields are looked up at inflation and not set here.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

import java.util.List;

import zendetec.model.Status;

public class FavoriteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Stored as given, not copied; getCount and getView index it directly, so it must not be null.
	 */
	private List<Status> favoriteFriend = null;

	public FavoriteAdapter(Context context,
			List<Status> statuses) {
		this.mInflater = LayoutInflater.from(context);
		this.favoriteFriend = statuses;
	}

	@Override
	public int getCount() {
		return this.favoriteFriend.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the Status.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups happen only once per inflated row; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.myself_favorite_listitem, null);
			holder = new ViewHolder();
			// 分享用户的头像
			holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
			// 分享的图片内容
			holder.favorite_content_img = (ImageView) convertView.findViewById(R.id.favorite_content_img);
			// 附带转播的图片内容
			holder.favorite_transpond_content_img = (ImageView) convertView.findViewById(R.id.favorite_transpond_content_img);
			// 分享的用户
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			// 文章内容
			holder.favorite_content = (TextView) convertView.findViewById(R.id.favorite_content_item);
			// 附带转播的内容
			holder.favorite_transpond_content = (TextView) convertView.findViewById(R.id.favorite_transpond_content);
			// 文章从哪里来
			holder.favorite_from= (TextView) convertView.findViewById(R.id.favorite_from);
			// 文章发布时间
			holder.favorite_showtime= (TextView) convertView.findViewById(R.id.favorite_showtime);
			// 文章转播次数
			holder.favorite_redirect_count= (TextView) convertView.findViewById(R.id.favorite_redirect_count);
			// 文章评论次数
			holder.favorite_comment_count= (TextView) convertView.findViewById(R.id.favorite_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name shown is the status author's.
		holder.user_name.setText(favoriteFriend.get(position).getUser().getScreenName());
		holder.favorite_content.setText(favoriteFriend.get(position).getText());
		// Every row gets the same fixed babaoicon drawable, whatever the author.
		holder.user_image.setImageResource(R.drawable.babaoicon);
		return convertView;
	}

	/**
	 * Caches every child view looked up at inflation; getView fills only user_name,
	 * favorite_content and user_image.
	 */
	static class ViewHolder {
		ImageView user_image;
		ImageView favorite_content_img;
		ImageView favorite_transpond_content_img;
		
		TextView user_name;
		TextView favorite_content;
		TextView favorite_transpond_content;
		TextView favorite_from;
		TextView favorite_showtime;
		TextView favorite_redirect_count;
		TextView favorite_comment_count;
	}
}
