/*
 * Binds HtwbActivity's views after setContentView(R.layout.htwb) and publishes them through static
 * fields that HtwbActivity and HtwbListener use directly. It also inflates the htwb_more layout
 * and attaches it as the list footer. onCreate calls findView before HtwbListener.setListener,
 * which needs these fields set. Each call replaces the fields with the newest activity's views.
 */
package com.raltenex.tvfans.ui.activity.htwb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class HtwbHolder {
	private  HtwbActivity htwbActivity;
	public static TextView shouye_textView;
	public static TextView yugao_textView;
	public static TextView say_textView;
	public static ListView listView;
	public static View more_ht_bottom;

	public static TextView head_updata_txt;
	public static TextView head_ht_text;
	public static TextView htwb_ht_now;
	public static ImageView head_dt_image;
	public static TextView time_to_now;

	public static ImageView zf_btn,pl_btn;

	public HtwbHolder(HtwbActivity htwbActivity){
		this.htwbActivity = htwbActivity;
	}

	void findView() {
		LayoutInflater inflater = (LayoutInflater) htwbActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
		more_ht_bottom = inflater.inflate(R.layout.htwb_more, null);

		shouye_textView = (TextView) htwbActivity.findViewById(R.id.htwb_shouye);
		yugao_textView = (TextView) htwbActivity.findViewById(R.id.htwb_yugao);
		say_textView = (TextView) htwbActivity.findViewById(R.id.htwb_say);
		listView = (ListView)htwbActivity.findViewById(R.id.htwb_listview);
		listView.setCacheColorHint(0);
		listView.setFastScrollEnabled(false);
		// The footer is added here, before any adapter is set, which older Android versions
		// require.
		listView.addFooterView(more_ht_bottom);
		
		htwb_ht_now = (TextView) htwbActivity.findViewById(R.id.htwb_head_text);
		head_updata_txt = (TextView) htwbActivity.findViewById(R.id.htwb_head_updata);
		time_to_now = (TextView) htwbActivity.findViewById(R.id.htwb_time_to_now);
		head_dt_image = (ImageView) htwbActivity.findViewById(R.id.htwb_head_image);
		zf_btn = (ImageView) htwbActivity.findViewById(R.id.zf_btn);
		pl_btn = (ImageView) htwbActivity.findViewById(R.id.pl_btn);
		// This uses the same id as htwb_ht_now, so both fields point to the one header TextView.
		head_ht_text=(TextView) htwbActivity.findViewById(R.id.htwb_head_text);
	}
}
