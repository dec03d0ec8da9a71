/*
 * Holds references to the profile screen's views: buttons, the four tappable sections, their count
 * labels, and the text and image views for the user's details. MyselfActivity creates it, calls
 * findView after setContentView and hands it to MyselfListener. Until findView runs every field is
 * null, and findViewById also yields null for any id missing from the inflated layout. Some views
 * are private with getters, and others are public fields read directly.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 此类是{@link MyselfActivity 个人信息界面}的辅助类。<br />
 * 保存{@link MyselfActivity 个人信息界面}的界面元素，界面元素都定义为属性，提供getter方法。
 *
 */
public class MyselfHolder
{
	
	/** 写微博 */
	private Button writeWbButton;

	/** 刷新 */
	public Button refreshButton;
	
	/** 关注 */
	private RelativeLayout attentionLayout;
	
	/** 收藏view */
	private LinearLayout favoriteLayout;
	
	/** 微博view */
	private LinearLayout weiboLayout;
	
	/** 粉丝view */
	private LinearLayout fansLayout;
	
	/** 关注数量view */
	public TextView attentionCountTextView;
	
	/** 微博数量view */
	public TextView weiboCountTextView;
	
	/** 粉丝数量view */
	public TextView fansCountTextView;
	
	/** 收藏数量view */
	public TextView favoriteCountTextView;
	
	/** 宝宝币view */
	public TextView bbnumberTextView;
	
	/** 用户名view */
	public TextView nameTextView;

	/** 地址view */
	public TextView tvAddressTextView;
	
	/** 微博名view */
	public TextView tvAccountTextView;
	
	/** 头像view */
	public ImageView ivPortraitImageView;
	
	/**
	 * The owning screen, used for every view lookup and returned by getMyselfActivity.
	 */
	private MyselfActivity myselfActivity;
	
	public MyselfHolder(MyselfActivity myselfActivity) {
		this.myselfActivity = myselfActivity;
	}
	
	/**
	 * Returns the activity passed to the constructor, which is never replaced afterwards.
	 */
	public MyselfActivity getMyselfActivity()
	{
		return myselfActivity;
	}
    
    /**
	 * @return 返回  writeWbButton。
	 */
	public Button getWriteWbButton() {
		return writeWbButton;
	}

	/**
	 * @return 返回  refreshButton。
	 */
	public Button getRefreshButton() {
		return refreshButton;
	}

    /**
	 * @return 返回  attentionLayout。
	 */
	public RelativeLayout getAttentionLayout() {
		return attentionLayout;
	}

	/**
	 * @return 返回  favoriteLayout。
	 */
	public LinearLayout getFavoriteLayout() {
		return favoriteLayout;
	}

	/**
	 * @return 返回  weiboLayout。
	 */
	public LinearLayout getWeiboLayout() {
		return weiboLayout;
	}

	/**
	 * @return 返回  fansLayout。
	 */
	public LinearLayout getFansLayout() {
		return fansLayout;
	}

	/**
	 * Package-private and called from MyselfActivity.onCreate. Each cast throws ClassCastException
	 * if a layout id names a view of another type.
	 */
	void findView()
    {
        writeWbButton = (Button) myselfActivity.findViewById(R.id.title_bt_left);
        refreshButton = (Button) myselfActivity.findViewById(R.id.title_bt_right);
        
        // The attention section is a RelativeLayout while the other three sections are
        // LinearLayouts, matching their getters' return types.
        attentionLayout = (RelativeLayout) myselfActivity.findViewById(R.id.llAttention);
        favoriteLayout = (LinearLayout) myselfActivity.findViewById(R.id.rlFav);
        weiboLayout = (LinearLayout) myselfActivity.findViewById(R.id.rlWeibo);
        fansLayout = (LinearLayout) myselfActivity.findViewById(R.id.llFans);
        
        attentionCountTextView = (TextView) myselfActivity.findViewById(R.id.tvAttention_count);
        weiboCountTextView = (TextView) myselfActivity.findViewById(R.id.tvWeibo_count);
        fansCountTextView = (TextView) myselfActivity.findViewById(R.id.tvFans_count);
        favoriteCountTextView = (TextView) myselfActivity.findViewById(R.id.tvFav_Count);
        
        bbnumberTextView = (TextView) myselfActivity.findViewById(R.id.bb_info);
        nameTextView = (TextView) myselfActivity.findViewById(R.id.tvNick);
        tvAddressTextView = (TextView) myselfActivity.findViewById(R.id.tvAddress_content);
        tvAccountTextView = (TextView) myselfActivity.findViewById(R.id.tvAccount_info_content);
        ivPortraitImageView = (ImageView) myselfActivity.findViewById(R.id.ivPortrait);
    }		
  
}
