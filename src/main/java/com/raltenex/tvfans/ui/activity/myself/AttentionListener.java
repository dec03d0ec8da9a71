/*
 * Handles input on the followed-users screen: the back and home buttons, plus list taps that
 * refresh, load the next page or open a user's profile. The list shown is the same List object
 * stored in AttentionActivity, so loading more appends to that object and then rebuilds the
 * adapter over it. Paging state lives in the activity's cursor, which both kinds of load update.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetMyAttention;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.raltenex.tvfans.ui.activity.adapter.AttentionAdapter;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.List;

import zendetec.model.User;

/**
 * 关注监听器
 */

public class AttentionListener{
	private AttentionActivity attentionActivity;
	private AttentionHolder mAttentionHolder;
	public Button button;
	private AttentionAdapter adapter;
	private List<User> attentionFriend;
	private List<User> user;
	private GetDataFromSina getdata;
	
	private GetMyAttention getmyattention;
	public AttentionListener(AttentionActivity attentionActivity,AttentionHolder attendHolder) {
		this.attentionActivity = attentionActivity;
		this.mAttentionHolder = attendHolder;
	}
	/**
	 * Calling this again replaces the earlier handlers, since each of these setters keeps only the
	 * last listener given.
	 */
	public void setListener(){
		mAttentionHolder.title_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attentionActivity.onBackPressed();
				
			}
		});
		mAttentionHolder.title_home_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//切换到主界面
				Intent homeIntent = new Intent();
				homeIntent.setClass(attentionActivity,
						MainTabActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "myself");
				homeIntent.putExtras(bundle);
				attentionActivity.startActivity(homeIntent);
			}
		});
		
		mAttentionHolder.attend_content_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The header sits at 0 and users fill 1 to size, so size+1 is the footer.
						// With 10 users the footer is position 11, and tapping position 3 opens
						// the user at index 2. setAdapter must have run first, since
						// attentionFriend is read here.
						if(position == (AttentionListener.this.attentionFriend.size()+1)){
                            
                               //加载更多
                            	if(Tools.isConnection(attentionActivity)){
                            		attentionActivity.showDialog(17);
                            		//当游标为0的情况下，不进行获取数据
                            		if("0".equals(attentionActivity.getCursor())){
                            			Toast.makeText(attentionActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            			attentionActivity.removeDialog(17);
                            		}else{
                            			getMoreAttention(position);
                            		}
                            	}
                            	
                        	   
                        }else if(position == 0){
                        	   //刷新
                        	if(Tools.isConnection(attentionActivity)){
                           	 	attentionActivity.showDialog(17);
           		             	attentionActivity.initData();
                           	}
                        }else{
                        	//点击单个用户，进入其信息界面
                        	User user = attentionFriend.get(position - 1);
						//跳转到其新界面
	                    Intent intent = new Intent();
	                    intent.setClass(attentionActivity, AttentionInfo.class);
	                    // CLEAR_TOP closes any activities above an existing AttentionInfo in the
	                    // task before that one is shown.
	                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    intent.putExtra("user", user);
	                    attentionActivity.startActivity(intent);
						
						}
					}
				});
		
	}
	/**
	 * Each call builds a new AttentionAdapter around the given list. It also keeps that list so
	 * the click handler can look up users by position.
	 */
	public void setAdapter(List<User> attentionfriend){
		attentionFriend = attentionfriend;
		adapter = new AttentionAdapter(attentionActivity, attentionfriend);
		mAttentionHolder.attend_content_lv.setAdapter(adapter);
	}
	/**
	 * 查看更多
	 */
	public void getMoreAttention(final int position){
		// 获取数据之后的监听器
		ListenerFromByTrend listener = new ListenerFromByTrend() {
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(attentionActivity, "信息读取出错", Toast.LENGTH_LONG).show();
				attentionActivity.removeDialog(17);
			}
			public void onDoGetData() throws Exception {
				//获取查看更多微博
				getmyattention.getAttention("10", attentionActivity.getCursor());	
			}

			public void onComplete() {
				List<User> user = getmyattention.getUsers();
				//设置游标
				attentionActivity.setCursor(getmyattention.getCursor());
				// Appends to the same list the activity holds, so both see the new users. The
				// fetch used the cursor from the previous load, and the cursor it returned is
				// stored above for the next tap.
				attentionFriend.addAll(user);
				attentionActivity.setAttentionFriendList(attentionFriend);
				setListener();
				setAdapter(attentionActivity.getAttentionFriendList());
				adapter.notifyDataSetChanged();
				//attend_content_lv 上面还有一个Header
				mAttentionHolder.attend_content_lv.setSelection(position);
				attentionActivity.removeDialog(17);
			}
		};
		
		// 开启线程，获取更多关注用户数据
		getdata = new GetDataFromSina(listener, 69905);
		// Created before getData so the callbacks above find it set.
		getmyattention = new GetMyAttention();
		getdata.getData();
	}	
}
