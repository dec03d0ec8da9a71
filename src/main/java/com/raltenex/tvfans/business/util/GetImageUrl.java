/*
 * Each getUrl() call starts its own thread. That thread reads the first line of the reply from
 * adUrl and, back on the UI thread, passes it to the shared ImageLoader to show in imageView.
 */
package com.raltenex.tvfans.business.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.widget.ImageView;

import com.raltenex.utils.ImageLoader;

/**
 * 广告栏：向广告服务器取广告图片的地址，再把图片显示到ImageView上
 */
public class GetImageUrl {

	private String adUrl;
	private Activity activity;
	private ImageView imageView;

	public GetImageUrl(String adUrl, Activity activity, ImageView imageView) {
		this.adUrl = adUrl;
		this.activity = activity;
		this.imageView = imageView;
	}

	/**
	 * 在子线程中请求广告地址，回复的第一行是图片的url；取到后回到主线程加载图片
	 */
	public void getUrl() {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(adUrl).openConnection();
					// Connecting and reading each wait up to 10 seconds before throwing.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					// An empty reply gives null, which is passed on as the image address.
					final String imageUrl = reader.readLine();
					reader.close();
					conn.disconnect();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							ImageLoader.getInstance(activity).DisplayImage(imageUrl, imageView);
						}
					});
				} catch (Exception e) {
					// Any failure, timeouts included, is only logged, and the view is left as it
					// was.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
