/*
 * Binds each Status in a list to a row view: avatar, optional content picture, text, screen name,
 * client name and creation time, with images requested through the shared ImageLoader. The adapter
 * keeps its own reference to the list passed in, and getView reads positions from it. Tapping a
 * loaded content picture opens a full-screen Dialog showing the status's medium-size picture. The
 * most recent dialog is kept in a field, so tapping its content dismisses it.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;
import com.raltenex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import zendetec.model.Status;

public class MyinfoListAdapter extends ArrayAdapter<Status> {
	private Activity activity;
	private int layout;
	private List<Status> list;
	private Dialog dialog;

	/**
	 * The Context must be an Activity, since it is cast here and its layout inflater is used for
	 * both rows and the picture dialog. The 0 resource id passed to the superclass is not used,
	 * because getView is overridden.
	 */
	public MyinfoListAdapter(Context a, List<Status> list, int layout) {
		super(a, 0, list);
		this.activity = (Activity) a;
		this.layout = layout;
		this.list = list;
	}

	// 使用构造时传入的布局
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, layout);
	}

	/**
	 * Lets a caller pick a row layout per call. That layout must contain user_img, content_photo,
	 * content, user_name, me_from and time, since each is looked up and used without a null check.
	 */
	public View getView(int position, View convertView, ViewGroup parent,
			int layout) {

		// Recycled rows are reused; only a missing view is inflated, and the picture is shown or
		// hidden for each status.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(layout, null);
		}

		final Status status = list.get(position);
		// 获取用户头像的资源地址
		String touxiang = "";
		try {

			touxiang = status.getUser().getProfileImageUrl();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.user_img);
		imageView.setTag(touxiang);
		try {
			ImageLoader.getInstance(activity).DisplayImage(touxiang, imageView);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// 获取微博的正文图片
		String zwurl = status.getOriginal_pic();
		if (!TextUtils.isEmpty(zwurl)) {
			// 将微博正文的图片显示出来
			ImageView zwimage = (ImageView) convertView
					.findViewById(R.id.content_photo);
			zwimage.setVisibility(View.VISIBLE);
			zwimage.setTag(zwurl);
			// 要设置一下动态图片的点击事件
			// 对图片的绝对路径进行判断
			if (zwurl.length() > 30) {
				try {
					// 异步加载正文图片
					ImageLoader.getInstance(activity).DisplayImage(zwurl,
							zwimage);
				} catch (Exception e) {
					Log.e("bb", "正文图片的异步加载出错哟......");
					e.printStackTrace();
				}
				// 点击图片后显示新的layout:htwb_show_pic
				zwimage.setOnClickListener(new imageOnClickListener(status
						.getBmiddle_pic()));

			}

		} else {
			// 无图片则不显示（复用的行可能还带着上一条微博的图片）
			convertView.findViewById(R.id.content_photo).setVisibility(View.GONE);
		}

		TextView zw_textView = (TextView) convertView.findViewById(R.id.content);
		zw_textView.setText(status.getText());
		TextView name_textView = (TextView) convertView
				.findViewById(R.id.user_name);
		name_textView.setText(status.getUser().getScreenName());
		TextView source_textView = (TextView) convertView
				.findViewById(R.id.me_from);
		// Keeps the text between the first '>' and the next '<' of the source markup, so '<a
		// ...>Client</a>' gives 'Client'. Source text without a '>' makes the index 1 lookup
		// throw.
		source_textView.setText("来自：" + status.getSource().split(">")[1].split("<")[0]);
		TextView time_textView = (TextView) convertView.findViewById(R.id.time);
		// MMMM prints the full month name, so a status created on the 5th of March at 14:07 shows
		// as March-05 14:07 in an English locale.
		SimpleDateFormat bartDateFormat = new SimpleDateFormat(
				"MMMM-dd HH:mm");
		time_textView.setText(bartDateFormat.format(status.getCreatedAt()));
		return convertView;
	}

	class imageOnClickListener implements View.OnClickListener {

		public imageOnClickListener(String url) {
			this.url = url;
		}

		private String url;

		@Override
		public void onClick(View v) {
			View showView = activity.getLayoutInflater().inflate(
					R.layout.htwb_show_pic, null);
			// 加载大图片
			ImageView imageView = (ImageView) showView
					.findViewById(R.id.htwb_show_pic_iamgeview);
			ImageLoader.getInstance(activity).DisplayImage(url, imageView);
			showView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			// Each tap replaces the field with a new Dialog. The dismiss handler above reads the
			// field when clicked, so it closes whichever dialog is stored at that moment.
			dialog = new Dialog(activity, R.style.dialog);
			dialog.setContentView(showView);
			dialog.show();
		}

	}
}
