/*
 * Builds the rows of the comment tab from a list of Comment objects. getView inflates the row
 * layout given at construction and fills in the avatar, formatted text, author name and time from
 * the comment at that index. The avatar is loaded through ImageLoader, which uses the logged-in
 * user's own image URL when the author's id matches Constant.user.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.business.util.FormatContent;
import com.raltenex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import zendetec.model.Comment;


public class MyinfoCommentListAdapter extends ArrayAdapter<Comment> {

	private Activity activity;
	private int layout;
	private ListView listView;
	private List<Comment> list;

	public MyinfoCommentListAdapter(Context context, List<Comment> slist,
			int resource, ListView listView) {
		// Passes resource 0 to ArrayAdapter because every row is built in the overriding getView.
		super(context, 0, slist);
		this.activity = (Activity) context;
		this.layout = resource;
		this.listView = listView;
		this.list = slist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, layout);
	}

	public View getView(int position, View convertView, ViewGroup parent,
			int rLayout) {
		// Each call inflates a new row from rLayout, so convertView is never reused.
		View rowView = null;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(rLayout, null);

			Comment comment = list.get(position);

			String mImgUrl = comment.getUser().getProfileImageUrl().toString();
			
			ImageView user_img = (ImageView) rowView.findViewById(R.id.user_img);

			// The tag keeps the author's own URL even when the image shown below is swapped for
			// Constant.user's.
			user_img.setTag(mImgUrl);

			// A failure in the avatar lookup or load is only logged, so the text fields are still
			// filled.
			try {
				if(Constant.user!=null && Constant.user.getId() == comment.getUser().getId()){
					mImgUrl = Constant.user.getProfileImageUrl().toString();
				}
				ImageLoader.getInstance(activity).DisplayImage(mImgUrl,
						user_img);
			} catch (Exception e) {
				Log.e("bb", "用户头像的异步加载出错咯......" + mImgUrl);
				e.printStackTrace();
			}
			TextView zw_textView = (TextView) rowView.findViewById(R.id.content);
			zw_textView.setText(FormatContent.formatContent(
					comment.getText(), activity));
			
			TextView name_textView = (TextView) rowView.findViewById(R.id.user_name);
			name_textView.setText(comment.getUser().getName());
			
			TextView time_textView = (TextView) rowView.findViewById(R.id.time);
			// Times show the year, month and day with Chinese unit characters, then 24-hour hours
			// and minutes, in the device's default time zone.
			SimpleDateFormat bartDateFormat = 
				 new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			time_textView.setText(bartDateFormat.format(comment.getCreatedAt()));
		}
		return rowView;
	}

	/**
	 * Loads url into the image view of a newly inflated htwb_show_pic layout.
	 */
	class imageOnClickListener implements View.OnClickListener {

		private String url;

		public imageOnClickListener(String data) {
			url = data;
		}

		@Override
		public void onClick(View v) {
			LayoutInflater factory = activity.getLayoutInflater();
			View view = factory.inflate(R.layout.htwb_show_pic, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.htwb_show_pic_iamgeview);
			ImageLoader.getInstance(activity).DisplayImage(url, imageview);
		}
	}

}
