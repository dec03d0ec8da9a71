/*
 * Fills the profile screen's count, name, location, description and portrait views from the shared
 * Constant.user, and wires taps on the four count panels, the write button and the refresh button.
 * A panel tap opens its screen only while the Weibo session is valid; otherwise a toast asks the
 * user to log in again. refreshUI either reuses the cached Constant.user or starts a fetch through
 * GetDataFromSina, whose completion callback stores the fetched user back in Constant.user and
 * redraws. Progress dialog 17 is shown by the refresh button and removed on every refreshUI path
 * that finishes, including errors.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetUserByUid;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.raltenex.utils.ImageLoader;
import com.weibo.net.Weibo;

import zendetec.model.User;

public class MyselfListener {
	private MyselfActivity myselfActivity;
	private MyselfHolder myselfHolder;
	/**
	 * Last user shown by refreshUI; onComplete also copies it into Constant.user.
	 */
	private User user;
	private String nextCursor = "0";
	private GetDataFromSina getdata;
	/**
	 * Created just before each fetch, because the fetch callbacks read it and need the current
	 * instance.
	 */
	private GetUserByUid getUser;

	public MyselfListener(MyselfActivity myselfActivity, MyselfHolder myselfHolder) {
		super();
		this.myselfActivity = myselfActivity;
		this.myselfHolder = myselfHolder;
	}

	/**
	 * With no user, every field is reset to zero or blank and the default portrait, so a
	 * logged-out screen shows no stale data.
	 */
	private void setData() {
		if (Constant.user == null) {
			myselfHolder.attentionCountTextView.setText("0");
			myselfHolder.weiboCountTextView.setText("0");
			myselfHolder.fansCountTextView.setText("0");
			myselfHolder.favoriteCountTextView.setText("0");
			myselfHolder.bbnumberTextView.setText("");
			myselfHolder.nameTextView.setText("");
			myselfHolder.tvAddressTextView.setText("");
			myselfHolder.tvAccountTextView.setText("");
			myselfHolder.ivPortraitImageView.setImageResource(R.drawable.portrait1);
		} else {
			// The counts are ints, so + "" turns them into text; setText(int) would instead be
			// read as a resource id.
			myselfHolder.attentionCountTextView.setText(Constant.user.getFriendsCount() + "");
			myselfHolder.weiboCountTextView.setText(Constant.user.getStatusesCount() + "");
			myselfHolder.fansCountTextView.setText(Constant.user.getFollowersCount() + "");
			myselfHolder.favoriteCountTextView.setText(Constant.user.getFavouritesCount() + "");
			// The bbnumber comes from Contants, not from the user object.
			myselfHolder.bbnumberTextView.setText(Contants.bbnumber);
			myselfHolder.nameTextView.setText(Constant.user.getName());
			myselfHolder.tvAddressTextView.setText(Constant.user.getLocation());
			myselfHolder.tvAccountTextView.setText(Constant.user.getDescription());
			String url = Constant.user.getProfileImageUrl().toString();
			// The portrait is loaded from the profile image URL by the shared ImageLoader rather
			// than decoded here.
			ImageLoader mImageLoader = ImageLoader.getInstance(myselfActivity);
			mImageLoader.DisplayImage(url, myselfHolder.ivPortraitImageView);
		}
	}

	/**
	 * Needs the holder's views already found, since it finishes by calling setData to fill the
	 * screen.
	 */
	void setListener() {
		myselfHolder.getAttentionLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each panel checks the session first, so an expired login gets a toast instead of
				// a screen that cannot load.
				if (Weibo.getInstance().isSessionValid()) {
					Intent intent = new Intent();
					intent.setClass(myselfActivity, AttentionActivity.class);
					// With CLEAR_TOP, an existing copy of the target screen in the task is brought
					// forward and the screens above it are closed, rather than a second copy being
					// stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					myselfActivity.startActivity(intent);
				} else {
					myselfActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(myselfActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		myselfHolder.getFansLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Weibo.getInstance().isSessionValid()) {
					Intent intent = new Intent();
					intent.setClass(myselfActivity, FansActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					myselfActivity.startActivity(intent);
				} else {
					myselfActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(myselfActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		myselfHolder.getWeiboLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Weibo.getInstance().isSessionValid()) {
					Intent intent = new Intent();
					intent.setClass(myselfActivity, WeiboActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					myselfActivity.startActivity(intent);
				} else {
					myselfActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(myselfActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		myselfHolder.getFavoriteLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Weibo.getInstance().isSessionValid()) {
					Intent intent = new Intent();
					intent.setClass(myselfActivity, FavoriteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					myselfActivity.startActivity(intent);
				} else {
					myselfActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(myselfActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		myselfHolder.getWriteWbButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without a connection the tap does nothing and shows no message.
				if (Tools.isConnection(myselfActivity)) {
					Intent intent = new Intent();
					intent.setClass(myselfActivity, XieWbActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myselfActivity.startActivity(intent);
				}
			}
		});

		myselfHolder.getRefreshButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(myselfActivity)) {
					myselfActivity.showDialog(17);
					// Passing true forces a network fetch even when Constant.user is cached.
					refreshUI(true);
				}
			}
		});
		// First fill uses whatever Constant.user already holds, which may be null.
		setData();
	}

	/**
	 * With flag false a cached user is shown without any request; with true, or when nothing is
	 * cached, the user is fetched.
	 */
	public void refreshUI(boolean flag) {
		ListenerFromByTrend mListener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception exception) {
				exception.printStackTrace();
				// Removes the dialog before the toast so a failed fetch does not leave the spinner
				// up.
				myselfActivity.removeDialog(17);
				Toast.makeText(myselfActivity, "信息读取出错", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				getUser.getThisUser();
			}

			@Override
			public void onComplete() {
				user = getUser.getUser();
				Constant.user = user;
				setData();
				myselfActivity.removeDialog(17);
			}
		};

		if (!flag) {
			user = Constant.user;
			if (user != null) {
				setData();
				myselfActivity.removeDialog(17);
			} else {
				// getUser is assigned before getData starts, so the callbacks never read a
				// previous fetch's object.
				this.getdata = new GetDataFromSina(mListener, Constant.GETSINAOVER);
				this.getUser = new GetUserByUid();
				getdata.getData();
			}
		} else {
			this.getdata = new GetDataFromSina(mListener, Constant.GETSINAOVER);
			this.getUser = new GetUserByUid();
			getdata.getData();
		}
	}
}
