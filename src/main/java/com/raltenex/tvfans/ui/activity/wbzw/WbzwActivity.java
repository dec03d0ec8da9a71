/*
 * Shows one Status passed in the "xiangxi" extra. If getDeleted() is "1", onCreate binds nothing.
 * Otherwise it stores the avatar and middle-image URLs, binds widgets through WbzwHolder.findView,
 * and getData fills in the text, author, time and counts before downloadPic loads images through
 * the ImageLoader instance. downloadPic reads the status and zw_image fields set in onCreate, so
 * it must run after them. Dialog id 17 builds a loading spinner like the search screen's.
 */
package com.raltenex.tvfans.ui.activity.wbzw;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.util.FormatContent;
import com.raltenex.utils.ImageLoader;

import java.text.SimpleDateFormat;

import zendetec.model.Status;

public class WbzwActivity extends Activity {
	public WbzwListener wbzwListener;
	public String touxiang_url;
	public String zw_image;
	public Status status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wbzw);	
		status=(Status) this.getIntent().getSerializableExtra("xiangxi");
		// For a deleted status, the layout shows with no data and findView is not called, so
		// WbzwHolder's statics keep whatever they held before.
		if(!status.getDeleted().equals("1")){
		touxiang_url = status.getUser().getProfileImageUrl().toString();
		zw_image = status.getBmiddle_pic().toString();
		WbzwHolder wbzwHolder=new WbzwHolder(WbzwActivity.this);
		wbzwHolder.findView();
		wbzwListener= new WbzwListener(this);
		getData(wbzwListener,status);
		}
		
	}
	public void getData(WbzwListener wbzwListener,Status status) {
				if(status!=null)
				{	
					wbzwListener.setListener(status);
					// The listener is attached before the texts are filled in; the body text goes
					// through FormatContent with this activity.
					WbzwHolder.wbzw_zw_text.setText(FormatContent.formatContent(status.getText(),WbzwActivity.this));
					WbzwHolder.wbzw_name.setText(status.getUser().getName());
					// The pattern gives year, month and day with Chinese unit characters, then
					// 24-hour time, in the default locale and time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
					WbzwHolder.fabu_time.setText("时间:"+sdf.format(status.getCreatedAt()));
					/* 设置转发评论数目 */
			    	String redirectnum=status.getRepost_count()+"";
			    	String commentnum=status.getComment_count()+"";
				
			        WbzwHolder.redirect_button.setText(redirectnum);
			        WbzwHolder.comment_button.setText(commentnum);
			        
			        downloadPic();
				}
		
	}
	void downloadPic(){
		ImageLoader loader;
		loader = ImageLoader.getInstance(WbzwActivity.this);
		loader.DisplayImage(touxiang_url, WbzwHolder.wbzw_touxiang);
		// Only picture URLs longer than 30 characters are loaded; otherwise wbzw_image keeps its
		// layout visibility.
		if(zw_image.length()>30)
		{
			WbzwHolder.wbzw_image.setVisibility(View.VISIBLE);
			loader = ImageLoader.getInstance(WbzwActivity.this);
			loader.DisplayImage(zw_image, WbzwHolder.wbzw_image);
		}
		//设置转发微博
		if(status.getRetweeted_status() != null){
			WbzwHolder.zf_view.setVisibility(View.VISIBLE);
			WbzwHolder.zf_textview.setText(status.getRetweeted_status().getText());
			if (status.getRetweeted_status().getBmiddle_pic() != null&& !"".equals(status.getRetweeted_status().getBmiddle_pic())) {	
				loader=ImageLoader.getInstance(WbzwActivity.this);
				loader.DisplayImage(status.getRetweeted_status().getBmiddle_pic(), WbzwHolder.zf_imageview);
				WbzwHolder.zf_imageview.setVisibility(View.VISIBLE);
			}
		}
	}
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 17:			
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中......");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		default:
			return null;
		}
	}
}
