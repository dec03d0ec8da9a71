/*
 * Builds one list row per status. Each call inflates a fresh row layout, ignores convertView, and
 * fills in the avatar, body text, an optional thumbnail, the optional reposted original, the
 * repost and comment counts, and the creation time. Thumbnail clicks open a dialog with the larger
 * image through the inner listener. That listener keeps the shown dialog in the shared dialog
 * field so a click on its content can close it. The repost and comment buttons both start
 * XieWbActivity with the status id, differing only in the extra's key.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.utils.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

import zendetec.model.Status;

/**
 * 微博列表适配器
 */
public class HtwbListAdapter extends ArrayAdapter<Status> {
	private Activity activity;
	private List<Status> list;
	private ListView listView;
	private Dialog dialog;

	public HtwbListAdapter(Context context, List<Status> strings,
			ListView listView) {
		// Resource id 0 is never used, since getView is overridden and inflates its own layout
		// without calling super.
		super(context, 0, strings);
		this.listView = listView;
		// The context must be an Activity; any other Context fails this cast.
		this.activity = (Activity) context;
		this.list = strings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 为每一项导入布局
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.htwb_listview, null);

		final Status status = list.get(position);

		// 是否有图片
		boolean ifHasPic = false;

		// 取该微博对应用户的头像url信息
		String touxiang;
		// Assigned before the try so the catch can log the URL that failed.
		touxiang = status.getUser().getProfileImageUrl().toString();

		// 加载用户头像图片
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.ivItemPortrait);
		try {
			// 如果是我自己，头像替换为自己的
			if (Constant.user != null) {
				// For the logged-in user's own statuses, the avatar URL stored in Constant.user
				// replaces the one carried by the status.
				if (Constant.user.getId() == status.getUser().getId()) {
					touxiang = Constant.user.getProfileImageUrl().toString();
				}
			}

			imageView.setTag(touxiang);
			ImageLoader.getInstance(activity).DisplayImage(touxiang, imageView);
		} catch (Exception e) {
			Log.e("zjf", "用户头像的异步加载出错咯......" + touxiang);
			e.printStackTrace();
		}

		// 正文图片url
		String zwurl = status.getThumbnail_pic();

		// 显示正文图片的View
		ImageView zwimage = (ImageView) rowView.findViewById(R.id.zw_iamge);
		
		zwimage.setTag(zwurl);
		
		// An empty URL leaves the view at its layout visibility and ifHasPic false.
		if (!zwurl.equals("")) {
			// 有图片则显示
			zwimage.setVisibility(View.VISIBLE);
			ifHasPic = true;
		}

		
		// Loading and the click listener need a URL longer than 30 characters; a shorter non-empty
		// URL makes the view visible but loads nothing into it.
		if(zwurl.length()>30){
			try {
				ImageLoader.getInstance(activity).DisplayImage(zwurl, zwimage);
			} catch (Exception e) {
				Log.e("zjf", "正文图片的异步加载出错咯......");
				e.printStackTrace();
			}
			try {
				// Clicking opens the bmiddle_pic URL, not the thumbnail shown in the row.
				zwimage.setOnClickListener(new imageOnClickListener(status.getBmiddle_pic()));
			} catch (Exception e) {
				Log.e("zjf", "捕获正文里图片的点击事件出错咯......");
				e.printStackTrace();
			}
		}
		
		

		// 转发原文View
		if (status.getRetweeted_status() != null) {
			// 先取原文(区域)
			View view = rowView.findViewById(R.id.pl_view);
			// The original area is shown only for reposts and otherwise keeps its layout
			// visibility.
			view.setVisibility(View.VISIBLE);

			// 填充原文文字
			TextView pl_textview = (TextView) rowView.findViewById(R.id.pl_text);
			pl_textview.setText(FormatContent.formatContent(status.getRetweeted_status().getText(), activity));

			// 如果原文有图片，则在显示图片的View上点击显示样式
			ImageView pl_imageview = (ImageView) rowView.findViewById(R.id.pl_iamge);
			// 获得原文的缩略图
			String pl_image_url = status.getRetweeted_status()
					.getThumbnail_pic();

			if (pl_image_url == null || pl_image_url.equals("")) {
				// 无图片则不显示
				pl_imageview.setVisibility(View.GONE);

			} else {
				// 有图片则先显示图片框
				pl_imageview.setVisibility(View.VISIBLE);

				// A picture in the original alone is enough to keep the has-picture marker
				// visible.
				ifHasPic = true;

				// 给该图片的View设置点击事件，点击后看大图
				pl_imageview.setTag(pl_image_url);
				ImageLoader.getInstance(activity).DisplayImage(pl_image_url,
						pl_imageview);
				// 设置点击事件

				pl_imageview
						.setOnClickListener(new imageOnClickListener(status
								.getRetweeted_status().getBmiddle_pic()));

			}

		}

		// 对转发按钮进行捕获
		ImageView zf_btn = (ImageView) rowView.findViewById(R.id.zf_btn);
		zf_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置转发ID
				Intent intent = new Intent();
				// The comment button below starts the same activity but puts the id under "plid"
				// instead.
				intent.putExtra("zfid", status.getId());
				intent.setClass(activity, XieWbActivity.class);
				activity.startActivity(intent);

			}
		});

		// 对评论按钮进行捕获
		ImageView pl_btn = (ImageView) rowView.findViewById(R.id.pl_btn);
		pl_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置评论ID
				Intent intent = new Intent();
				intent.putExtra("plid", status.getId());
				intent.setClass(activity, XieWbActivity.class);
				activity.startActivity(intent);

			}
		});


		TextView zw_textView = (TextView) rowView.findViewById(R.id.zw_text);
		zw_textView.setText(FormatContent.formatContent(status.getText(), activity));

		TextView name_textView = (TextView) rowView.findViewById(R.id.htwb_name);
		name_textView.setText(status.getUser().getName());

		// 给转发View加上数量
		TextView zf_textView = (TextView) rowView.findViewById(R.id.zf_count);
		// Concatenation turns the count into text, because passing an int would select the setText
		// overload that takes a string resource id.
		zf_textView.setText(status.getRepost_count() + "");

		// 给评论View加上数量
		TextView pl_textView = (TextView) rowView.findViewById(R.id.pl_count);
		pl_textView.setText(status.getComment_count() + "");

		// 判断微博是否有图，无图则隐藏有图标记
		ImageView hasImages = (ImageView) rowView.findViewById(R.id.htwb_if_commant_has_pic);
		if (!ifHasPic) {
			// INVISIBLE keeps the marker's space, so rows with and without pictures line up the
			// same.
			hasImages.setVisibility(View.INVISIBLE);
		}

		TextView time_textView = (TextView) rowView
				.findViewById(R.id.htwb_time_to_now);

		// Shows the absolute creation time to the minute, in the device's default time zone.
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		
	
		time_textView.setText(bartDateFormat.format(status.getCreatedAt()));

		return rowView;
	}

	/**
	 * 从url加载图片
	 * 
	 * @param url
	 * @return
	 */
	public static Drawable loadImageFromUrl(String url) {
		// Static helper that getView does not call. Errors are printed, not thrown, and decoding
		// then runs on whatever stream was obtained.
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();

		} catch (MalformedURLException e1) {

			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Drawable.createFromStream(i, "src");
	}

	/**
	 * Holds the URL of the larger image. Each click inflates a new dialog view, loads the image
	 * with a placeholder drawable, and replaces the adapter's dialog field with the new dialog.
	 */
	class imageOnClickListener implements View.OnClickListener {
		private String url;

		public imageOnClickListener(String string) {
			this.url = string;
		}

		@Override
		public void onClick(View v) {
			// 显示图片的对话框
			View view = activity.getLayoutInflater().inflate(
					R.layout.htwb_show_pic, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.htwb_show_pic_iamgeview);
			ImageLoader imageLoader = ImageLoader.getInstance(activity);

			imageLoader.DisplayImage(url, imageView, R.drawable.htwn_xztp);

			// 给视图加点击事件，点击后关闭对话框
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At click time this field holds the dialog most recently shown by any of this
					// adapter's listeners.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			dialog = new Dialog(activity, R.style.dialog);
			dialog.setContentView(view);
			dialog.show();

		}
	}

}
