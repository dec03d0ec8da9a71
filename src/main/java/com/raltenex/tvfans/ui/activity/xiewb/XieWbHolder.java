/*
 * Looks up the composer's views and keeps them in public static fields, so the topic and user
 * pickers can write into the editor without a reference to the activity. Each findView call
 * overwrites the fields, so they point at the views of the composer that called it most recently.
 * findView must run after setContentView(R.layout.xiewb) and also sets the title text and styles
 * the send and back buttons.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class XieWbHolder {
	public static EditBlogView editBlogView;
	public static TextView limitTextView;
	public static ImageButton faceImageButton;
	public static ImageButton atImageButton;
	public static ImageButton locationImageButton;
	public static ImageButton picImageButton;
	public static ImageButton topicImageButton;
	public static TextView comment2ForwardTextView;
	public static LinearLayout sameCheckLayout;
	public static GridView face_gridview;
	public static LinearLayout limitUnit;
	public static CheckBox checkBox;
	public static Button sendButton;
	public static TextView xiewbTitleTextView;
	public static Button backButton;
	public static ListView xwb_gambit_listView;

	/**
	 * Activity whose layout findView searches.
	 */
	private XieWbActivity xieWbActivity;

	public XieWbHolder(XieWbActivity xwa) {
		this.xieWbActivity = xwa;
	}

	/**
	 * The title, send, back and topic-list views have methods called on them right away, so the
	 * layout must contain those ids or this throws.
	 */
	void findView() {
		editBlogView = (EditBlogView) xieWbActivity
				.findViewById(R.id.et_mblog);
		limitTextView = (TextView) xieWbActivity
				.findViewById(R.id.tv_text_limit);
		faceImageButton = (ImageButton) xieWbActivity
				.findViewById(R.id.ib_face_keyboard);
		atImageButton = (ImageButton) xieWbActivity
				.findViewById(R.id.ib_insert_at);
		locationImageButton = (ImageButton) xieWbActivity
				.findViewById(R.id.ib_insert_location);
		picImageButton = (ImageButton) xieWbActivity
				.findViewById(R.id.ib_insert_pic);
		topicImageButton = (ImageButton) xieWbActivity
				.findViewById(R.id.ib_insert_topic);
		comment2ForwardTextView = (TextView) xieWbActivity
				.findViewById(R.id.tv_extra_feature_desc);
		sameCheckLayout = (LinearLayout) xieWbActivity
				.findViewById(R.id.ll_operation_thesame);
		face_gridview=(GridView)xieWbActivity
				.findViewById(R.id.face_gridview);
		limitUnit=(LinearLayout)xieWbActivity
				.findViewById(R.id.ll_text_limit_unit);
		checkBox=(CheckBox)xieWbActivity
				.findViewById(R.id.rb_comment_sametime);
		sendButton=(Button)xieWbActivity
				.findViewById(R.id.title_bt_right);
		xiewbTitleTextView=(TextView)xieWbActivity
				.findViewById(R.id.textView);
		// Default title; onCreate may overwrite it once the mode is known.
		xiewbTitleTextView.setText(xieWbActivity.getString(R.string.title_new_mblog));
		sendButton.setBackgroundResource(R.drawable.publishweibo_send_btn);
		sendButton.setText("发送");
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setTextSize(16);
		
		backButton=(Button)xieWbActivity
				.findViewById(R.id.title_bt_left);
		backButton.setBackgroundResource(R.drawable.title_back);
		// Same list settings as the topic picker applies to its own list view.
		xwb_gambit_listView = (ListView) xieWbActivity.findViewById(R.id.xwb_gambit);
		xwb_gambit_listView.setCacheColorHint(0);
		xwb_gambit_listView.setFastScrollEnabled(false);
	}

	

}
