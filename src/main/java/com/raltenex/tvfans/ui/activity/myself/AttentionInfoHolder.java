/*
 * Holds the profile screen's views and fills them from one User. findViews looks the views up in
 * AttentionInfo's layout, and setValue writes the avatar, name, location, description and four
 * counts. findViews must run first, because setValue uses the fields it sets.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.tvfans.R;
import com.raltenex.utils.ImageLoader;

import zendetec.model.User;

public class AttentionInfoHolder {
	public AttentionInfo attentionactivity;
	public ImageView userheadImageView;// 用户头像
	public TextView usernameTextView;// 用户名字
	public TextView addressTextView;// 用户地址
	public TextView introductionTextView;// 用户介绍
	public TextView attentionCountTextView;// 关注总数
	public TextView weibocountTextView;// 微博总数
	public TextView fancountTextView;// 粉丝总数
	public TextView favcountTextView;// 收藏总数
	public User user;
	
	public AttentionInfoHolder(AttentionInfo attentionactivity,User user){
		this.attentionactivity = attentionactivity;
		this.user = user;
	}
	public void findViews(){
		userheadImageView =(ImageView)attentionactivity.findViewById(R.id.userhead);
		usernameTextView = (TextView)attentionactivity.findViewById(R.id.uername);
		addressTextView = (TextView)attentionactivity.findViewById(R.id.attentionAddress_content);
		introductionTextView = (TextView)attentionactivity.findViewById(R.id.attentionAccount_info_content);
		attentionCountTextView = (TextView)attentionactivity.findViewById(R.id.attention_count);
		weibocountTextView = (TextView)attentionactivity.findViewById(R.id.attentionWeibo_count);
		fancountTextView = (TextView)attentionactivity.findViewById(R.id.attentionFans_count);
		favcountTextView = (TextView)attentionactivity.findViewById(R.id.attentionFav_Count);
	}
	/**
	 * 对View组件设置值
	 */
	public void setValue(){
		//设置用户头像
		ImageLoader imageLoader = ImageLoader.getInstance(attentionactivity);
		imageLoader.DisplayImage(user.getProfileImageUrl().toString(), userheadImageView);
		usernameTextView.setText(user.getScreenName());
		addressTextView.setText(user.getLocation());
		introductionTextView.setText(user.getDescription());
		// Each count is appended to an empty string so setText receives text. Passing the int
		// alone would select the setText overload that treats the value as a string resource id.
		attentionCountTextView.setText(user.getFriendsCount()+"");
		weibocountTextView.setText(user.getStatusesCount()+"");
		fancountTextView.setText(user.getFollowersCount()+"");
		favcountTextView.setText(user.getFavouritesCount()+"");
	}
}
