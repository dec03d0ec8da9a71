/*
 * Shows the profile of one followed user, read from the serializable "user" extra that
 * AttentionListener attaches when a list row is tapped. Without any extras it only shows an error
 * toast.
 */
package com.raltenex.tvfans.ui.activity.myself;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.raltenex.tvfans.R;

import zendetec.model.User;

public class AttentionInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_user);
		if(getIntent().getExtras()!=null){
			//主动关注的User
			User user = (User)getIntent().getExtras().getSerializable("user");
			AttentionInfoHolder attentionInfoHolder = new AttentionInfoHolder(this, user);
			attentionInfoHolder.findViews();
			attentionInfoHolder.setValue();
		}else{
			Toast.makeText(this, "关注信息加载异常", Toast.LENGTH_LONG).show();
		}
		
	}
}
