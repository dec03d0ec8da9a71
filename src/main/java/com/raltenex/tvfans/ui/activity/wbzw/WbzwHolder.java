/*
 * Finds the detail screen's widgets in WbzwActivity and stores them in public static fields that
 * WbzwActivity and WbzwListener read. findView must run after setContentView(R.layout.wbzw). Each
 * call replaces every field, so the fields point at the most recently bound screen until findView
 * runs again.
 */
package com.raltenex.tvfans.ui.activity.wbzw;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

public class WbzwHolder {
	/**
	 * The avatar, which downloadPic loads from touxiang_url.
	 */
	public static ImageView wbzw_touxiang;
	public static TextView wbzw_name;
	public static TextView wbzw_zw_text;
	/**
	 * The main picture, made visible only when its URL passes downloadPic's length check.
	 */
	public static ImageView wbzw_image;
	public static TextView redirect_num;//转发数
	public static TextView comment_num;//评论数
	/**
	 * WbzwActivity writes the repost count into this button's text, not into redirect_num;
	 * comment_button gets the comment count the same way.
	 */
	public static Button redirect_button;//转发按钮
	public static Button comment_button;//评论按钮
	public static TextView fabu_time;//发布时间
	public static TextView fabu_from;//发布来源
	public static TextView Reload_text;//转发文字
	public static TextView Comment_text;//评论文字
	public static TextView Forward_text;//喜欢
	public static TextView Fav_text;//收藏
	public static View head_view;
	/**
	 * The repost block, made visible only when the status has a retweeted status; zf_textview and
	 * zf_imageview carry that status's text and picture.
	 */
	public static View zf_view;
	public static TextView zf_textview;
	public static ImageView zf_imageview;
	/**
	 * Used only to call findViewById.
	 */
	private WbzwActivity wbzwActivity;
	public WbzwHolder(WbzwActivity wbzwActivity){
	this.wbzwActivity=wbzwActivity;}
	/**
	 * Each cast must match the widget type in the layout; a mismatch throws ClassCastException
	 * here.
	 */
	void findView()
	{
		wbzw_touxiang=(ImageView) wbzwActivity.findViewById(R.id.tweet_profile_preview);
		wbzw_name=(TextView) wbzwActivity.findViewById(R.id.tweet_profile_name);
		wbzw_zw_text=(TextView) wbzwActivity.findViewById(R.id.tweet_message);
		wbzw_image=(ImageView)wbzwActivity.findViewById(R.id.tweet_upload_pic2);
		redirect_num=(TextView)wbzwActivity.findViewById(R.id.tweet_redirect_rt);
		comment_num=(TextView) wbzwActivity.findViewById(R.id.tweet_comment_rt);
		redirect_button=(Button)wbzwActivity.findViewById(R.id.tweet_redirect);
		comment_button=(Button)wbzwActivity.findViewById(R.id.tweet_comment);
		fabu_time=(TextView) wbzwActivity.findViewById(R.id.tweet_updated);
		fabu_from=(TextView) wbzwActivity.findViewById(R.id.tweet_via);
		Reload_text=(TextView) wbzwActivity.findViewById(R.id.tvReload);
		Comment_text=(TextView) wbzwActivity.findViewById(R.id.tvComment);
		Forward_text=(TextView) wbzwActivity.findViewById(R.id.tvForward);
		Fav_text=(TextView) wbzwActivity.findViewById(R.id.tvFav);
		head_view=wbzwActivity.findViewById(R.id.tweet_profile);
		zf_view=wbzwActivity.findViewById(R.id.src_text_block);
		zf_textview=(TextView)wbzwActivity.findViewById(R.id.tweet_oriTxt);
		zf_imageview=(ImageView)wbzwActivity.findViewById(R.id.tweet_upload_pic3);
}
}
