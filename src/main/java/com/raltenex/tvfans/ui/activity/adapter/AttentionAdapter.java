/*
 * Binds a list of User records to list rows that show each user's screen name, latest status text
 * and profile image, plus a button that follows or unfollows that user. getView reuses rows
 * through a ViewHolder kept in the view's tag, then sets the button label and background from the
 * user's isFollowing flag. A tap, when Tools.isConnection is true, disables the button, picks
 * unfollow or follow from the button's current label, and hands a listener to GetDataFromSina. The
 * listener's onDoGetData sends the request, and its onComplete or onException show a toast, update
 * the button and the User's following flag, and make the button clickable again.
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

public class AttentionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Holds only the flag of the row bound last; each bind overwrites it before reading it, so it
	 * carries no per-row state.
	 */
	private boolean isAttention = true;
	/**
	 * Each tap reassigns one of these to the newest helper: unfollow requests go into getdata and
	 * follow requests into getdata2.
	 */
	private GetDataFromSina getdata,getdata2;
	/**
	 * Stored as given and read on every bind and callback; it must not be null, since getCount
	 * calls size() on it directly.
	 */
	private List<User> attentionFriend=null;

	public AttentionAdapter(Activity activity,
			List<User> attentionFriend) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.attentionFriend = attentionFriend;
	}

	@Override
	public int getCount() {
		return attentionFriend.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the User at that position.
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
			// Inflation runs only when the list offers no recycled view; otherwise the holder
			// stored in the tag is reused below.
			convertView = mInflater.inflate(
					R.layout.myself_attend_listitem, null);
			holder = new ViewHolder();
			// 文章内容
			holder.content = (TextView) convertView
					.findViewById(R.id.attend_content_item);
			// 分享的用户
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			// 分享用户的头像
			holder.icon = (ImageView) convertView.findViewById(R.id.user_image);
			
			//关注按钮
			holder.attend_cancel_btn = (Button)convertView.findViewById(R.id.attend_cancel);
			// These defaults are replaced on every bind by the branch that reads the user's
			// following flag.
			holder.attend_cancel_btn.setText("取消关注");
			holder.attend_cancel_btn.setBackgroundResource(R.drawable.attend_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		
		holder.name
		.setText(attentionFriend.get(position).getScreenName());
		
		// A user with no status gets an empty string, which also clears text left over from a
		// recycled row.
		if(attentionFriend.get(position).getStatus()!=null){
			holder.content.setText(attentionFriend
					.get(position).getStatus().getText());
		}else{
			holder.content.setText("");
		}
		
		// Concatenating with an empty string turns a null URL into the text "null" instead of
		// throwing.
		String attentionImgUrl = attentionFriend.get(position).getProfileImageUrl()+"";
		holder.icon.setTag(attentionImgUrl);
		ImageLoader.getInstance(activity).DisplayImage(
				attentionImgUrl, holder.icon);
		holder.icon.setTag(attentionImgUrl);
		// Example: isFollowing() true gives the unfollow label with attend_cancel, false gives the
		// follow label with attend_do.
		this.isAttention = attentionFriend.get(position).isFollowing();
		if(this.isAttention){
			holder.attend_cancel_btn.setText("取消关注");
			holder.attend_cancel_btn.setBackgroundResource(R.drawable.attend_cancel);
		} else {
			holder.attend_cancel_btn.setText("关注");
			holder.attend_cancel_btn.setBackgroundResource(R.drawable.attend_do);
		}
		// The listener is replaced on every bind. A request's callbacks change the button only while
		// holder.position still names their row, since the view may be recycled meanwhile.
		holder.attend_cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no connection the tap does nothing and the button stays clickable.
				if(Tools.isConnection(activity)){
					// The button stays unclickable until a callback re-enables it, so a second tap
					// cannot start another request meanwhile.
					holder.attend_cancel_btn.setClickable(false);
					// The action is chosen from the label, not the User's flag; bind and
					// successful callbacks keep the two in step.
					if(holder.attend_cancel_btn.getText().equals("取消关注")){
						// Each request keeps its own helper, so overlapping taps on two rows each
						// read their own result.
						final DestoryAttention destory = new DestoryAttention();
						ListenerFromByTrend listen = new ListenerFromByTrend(){

							@Override
							public void onComplete() {
								if(destory.isFlag()){
									Toast.makeText(activity, "取消关注成功",2).show();
									if(holder.position == position){
										holder.attend_cancel_btn.setText("关注");
										holder.attend_cancel_btn.setBackgroundResource(R.drawable.attend_do);
									}
									// The list flag changes even when the row was recycled, so the
									// next bind of this position shows the new state.
									attentionFriend.get(position).setFollowing(false);
								} else {
									Toast.makeText(activity, "取消关注失败", 2).show();
								}
								holder.attend_cancel_btn.setClickable(true);
							}

							@Override
							public void onDoGetData() throws Exception {
								// Uses the position captured at bind time; the numeric id becomes
								// a string through concatenation.
								destory.destoryAttention(attentionFriend.get(position).getId()+"");
							}

							@Override
							public void onException(Exception ex) {
								ex.printStackTrace();
								Toast.makeText(activity, "取消关注失败", 2).show();
								holder.attend_cancel_btn.setClickable(true);
							}
						};
						getdata = new GetDataFromSina(listen,1118480);
						getdata.getData();
					} else {
						final CreatAttention newAttention = new CreatAttention();
						ListenerFromByTrend listen = new ListenerFromByTrend(){

							@Override
							public void onComplete() {
								if(newAttention.isFlag()){
									Toast.makeText(activity, "关注成功",2).show();
									if(holder.position == position){
										holder.attend_cancel_btn.setText("取消关注");
										holder.attend_cancel_btn.setBackgroundResource(R.drawable.attend_cancel);
									}
									attentionFriend.get(position).setFollowing(true);
								} else {
									Toast.makeText(activity, "关注失败", 2).show();
								}
								holder.attend_cancel_btn.setClickable(true);
							}

							@Override
							public void onException(Exception ex) {
								ex.printStackTrace();
								Toast.makeText(activity, "关注失败", 2).show();
								holder.attend_cancel_btn.setClickable(true);
							}

							@Override
							public void onDoGetData() throws Exception {
								newAttention.createAttention(attentionFriend.get(position).getId()+"");
							}
						};
						// The follow path passes Constant.GETSINAOVER, while the unfollow path
						// passes a literal number.
						getdata2 = new GetDataFromSina(listen, Constant.GETSINAOVER);
						getdata2.getData();
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		/**
		 * Row number from the latest bind, compared by pending callbacks against the row they were
		 * created for.
		 */
		int position;
		TextView name;
		TextView content;
		ImageView icon;
		Button attend_cancel_btn;
	}
	
	
}
