/*
 * Binds a list of fans, as User records, to list rows showing the screen name, latest status text,
 * profile image and a follow toggle button. getView reuses inflated rows through a ViewHolder in
 * the view's tag and sets the button from the user's isFollowing flag. A tap, when
 * Tools.isConnection is true, disables the button and, by comparing its label, builds either an
 * unfollow or a follow listener for GetDataFromSina. onDoGetData sends the request with the user's
 * id, and onComplete or onException show a toast, restore clickability and, on success, update
 * both the button and the User's following flag.
 */
package com.raltenex.tvfans.ui.activity.adapter;

import android.app.Activity;
import android.sina.util.CreatAttention;
import android.sina.util.DestoryAttention;
import android.sina.util.GetDataFromSina;
import android.sina.util.ListenerFromByTrend;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.raltenex.utils.ImageLoader;

import java.util.List;

import zendetec.model.User;

public class FansAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Unfollow requests are stored in getData2 and follow requests in getData; each tap replaces
	 * the previous helper.
	 */
	private GetDataFromSina getData,getData2;
	/**
	 * Kept as given and indexed by position on every bind and callback; a null list fails in
	 * getCount.
	 */
	private List<User> fansFriend=null;

	public FansAdapter(Activity activity, List<User> fansFriend) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.fansFriend = fansFriend;
	}

	@Override
	public int getCount() {
		return fansFriend.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position as an Integer rather than the User itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.myself_fans_listitem, null);
			holder = new ViewHolder();
			// 文章内容
			holder.content = (TextView) convertView
					.findViewById(R.id.fans_content_item);
			// 分享的用户
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			// 分享用户的头像
			holder.icon = (ImageView) convertView.findViewById(R.id.user_image);
			
			//关注按钮
			holder.fans_attend_btn = (Button)convertView.findViewById(R.id.fans_attend);
			// No default label is set at inflation; the isFollowing branch below always sets text
			// and background before the row is shown.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		
		holder.name
		.setText(fansFriend.get(position).getScreenName());
		
		// Users without a status show an empty string, so a reused row never keeps the previous
		// user's text.
		if(fansFriend.get(position).getStatus()!=null){
			holder.content.setText(fansFriend
					.get(position).getStatus().getText());
		}else{
			holder.content.setText("");
		}
		
		// A null image URL becomes the string "null" here, which is what is tagged and passed to
		// the loader.
		String attentionImgUrl = fansFriend.get(position).getProfileImageUrl()+"";
		holder.icon.setTag(attentionImgUrl);
		ImageLoader.getInstance(activity).DisplayImage(
				attentionImgUrl, holder.icon);
		
		// Example: a fan already followed shows the unfollow label with attend_cancel; otherwise
		// the follow label with attend_do.
		if(fansFriend.get(position).isFollowing()){
			holder.fans_attend_btn.setText("取消关注");
			holder.fans_attend_btn.setBackgroundResource(R.drawable.attend_cancel);
		} else {
			holder.fans_attend_btn.setText("关注");
			holder.fans_attend_btn.setBackgroundResource(R.drawable.attend_do);
		}
		// The listener is rebuilt per bind, so it captures this row's position and holder. Its
		// callbacks change the button only while holder.position still names that row.
		holder.fans_attend_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Offline taps are ignored entirely, leaving the button enabled.
				if(Tools.isConnection(activity)){
					// Disabling here stops repeat taps from starting parallel requests for the
					// same button.
					holder.fans_attend_btn.setClickable(false);
					// The label, not the User's flag, decides the action; both are kept matching
					// by bind and by the success paths.
					if(holder.fans_attend_btn.getText().equals("取消关注")){
						// Each request keeps its own helper, so overlapping taps on two rows each
						// read their own result.
						final DestoryAttention destory = new DestoryAttention();
						ListenerFromByTrend listen = new ListenerFromByTrend(){

							@Override
							public void onException(Exception ex) {
								Toast.makeText(activity, "取消关注失败", 2).show();
								ex.printStackTrace();
								holder.fans_attend_btn.setClickable(true);
							}

							@Override
							public void onDoGetData() throws Exception {
								// The id is read through the position captured at bind, converted
								// to a string by concatenation.
								destory.destoryAttention(fansFriend.get(position).getId()+"");
							}

							@Override
							public void onComplete() {
								if(destory.isFlag()){
									Toast.makeText(activity, "取消关注成功",2).show();
									if(holder.position == position){
										holder.fans_attend_btn.setText("关注");
										holder.fans_attend_btn.setBackgroundResource(R.drawable.attend_do);
									}
									// The User is marked unfollowed even if this holder now shows
									// another row, so a later bind of the position is correct.
									fansFriend.get(position).setFollowing(false);
								} else {
									Toast.makeText(activity, "取消关注失败", 2).show();
								}
								holder.fans_attend_btn.setClickable(true);
							}
						};
						getData2 = new GetDataFromSina(listen,Constant.GETSINAOVER);
						getData2.getData();
					} else {
						final CreatAttention createAtt = new CreatAttention();
						ListenerFromByTrend listen = new ListenerFromByTrend() {
							
							@Override
							public void onComplete() {
								if(createAtt.isFlag()){
									Toast.makeText(activity, "关注成功",2).show();
									if(holder.position == position){
										holder.fans_attend_btn.setText("取消关注");
										holder.fans_attend_btn.setBackgroundResource(R.drawable.attend_cancel);
									}
									// Only success changes the stored flag; a failed or thrown
									// request leaves it and the label unchanged.
									fansFriend.get(position).setFollowing(true);
								} else {
									Toast.makeText(activity, "关注失败", 2).show();
								}
								holder.fans_attend_btn.setClickable(true);
							}
							
							@Override
							public void onDoGetData() throws Exception {
								createAtt.createAttention(fansFriend.get(position).getId()+"");
							}

							@Override
							public void onException(Exception ex) {
								Toast.makeText(activity, "关注失败", 2).show();
								ex.printStackTrace();
								holder.fans_attend_btn.setClickable(true);
							}
						};
						getData = new GetDataFromSina(listen,Constant.GETSINAOVER);
						getData.getData();
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		/**
		 * Last position bound to this view; callbacks check it before touching the button.
		 */
		int position;
		TextView name;
		TextView content;
		ImageView icon;
		Button fans_attend_btn;
	}
}
