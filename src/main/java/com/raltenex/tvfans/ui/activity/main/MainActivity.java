/*
 * Shows the home tab: a grid of channel icons and a list of recommended topics. onCreate shows
 * loading dialog 17 and binds the views through MainHolder. Each onResume forces portrait and
 * calls initData. initData hands GetDataFromRaltenex a listener: onDoGetData fetches the channel
 * list and the recommendations, and onComplete copies each channel's logo and id into MainHolder's
 * static arrays, gives both lists to a new MainListener and removes the dialog. onComplete also
 * starts SearchUser, a second fetch whose result is stored in Constant.user.
 */
package com.raltenex.tvfans.ui.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetUserByUid;
import android.sina.util.ListenerFromByTrend;
import android.view.KeyEvent;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.epg.Iepg;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.gambit.Igambit;
import com.raltenex.tvjus.getdatafrombabao.util.GetChannelListFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetRecommendGambitListFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;

import java.util.List;

public class MainActivity extends Activity {
	public static final int DISMISSDIALOG = 1048577;
	public static final int TIMEOUT_DISMISSDIALOG = 1048578;
	protected MainHolder mViewHolder;
	private GetDataFromRaltenex getData;
	private GetChannelListFromRaltenex getChannelListFromRaltenex;
	private GetRecommendGambitListFromRaltenex getRecommendGambitListFromRaltenex;
	protected Iepg iepg=new EpgImp();
	protected Igambit igambit=new GambitImp();
	private List<Channel> channelList;
	private List<Gambit> gambitList;
	private GetDataFromSina getdatauser;
	private GetUserByUid getuser;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		showDialog(17);
		mViewHolder = new MainHolder(this);
		mViewHolder.findView();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false here instead of reaching super.onKeyDown. Every other key goes to the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The orientation is only requested when it differs, so a resume that is already in
		// portrait requests no change.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The data is fetched again on every resume. The loading dialog is only shown in onCreate,
		// but onComplete and onException remove it on each run.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	public void initData() {

		ListenerFromHandler listenerFromHandler = new ListenerFromHandler() {

			// Any failure during the fetch removes the loading dialog and shows a long error
			// toast. No lists are bound in that case.
			@Override
			public void onException(Exception e) {	
				removeDialog(17);
				Toast.makeText(MainActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				getChannelListFromRaltenex.getChannel(0, 0);
				getRecommendGambitListFromRaltenex.getRecommend();

			}

			@Override
			public void onComplete() {
				// The user lookup starts before the channel results are read; it runs through its
				// own GetDataFromSina and listener.
				SearchUser() ;
				channelList = getChannelListFromRaltenex.getChannelResult();
				gambitList = getRecommendGambitListFromRaltenex.getRecommendResult();
				// When the channel list is null, the grid and topic list are left unbound, but the
				// dialog is still removed below.
				if ( channelList != null) {
					// MainHolder's arrays get one slot per channel, however many the server sends.
					MainHolder._imgs = new String[channelList.size()];
					MainHolder._itemIDs = new String[channelList.size()];
					// Index i matches the grid position. For example, with 3 channels, slots 0 to
					// 2 hold each channel's logo (getLg) and id (getCid), which MainListener later
					// reads by clicked position.
					for (int i = 0; i <  channelList.size(); i++) {
						Channel channel =  channelList.get(i);
						MainHolder._imgs[i] = channel.getLg() ;
						MainHolder._itemIDs[i] = channel.getCid();
						
					}
					// A new MainListener is built on each completion, so the adapters and click
					// listeners are replaced on every resume.
					MainListener mainListener=new MainListener(MainActivity.this);
					mainListener.setAdapter(channelList, gambitList, "true");	
					mainListener.setListeners();
					
				}
	
				removeDialog(17);

			}

		};
		getData = new GetDataFromRaltenex(listenerFromHandler, DISMISSDIALOG);
		getChannelListFromRaltenex = new GetChannelListFromRaltenex(this, true);
		getRecommendGambitListFromRaltenex = new GetRecommendGambitListFromRaltenex(this, true);
		// Called last, after both fetchers are assigned, because the listener's onDoGetData and
		// onComplete read those fields.
		getData.getData();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mProgressDialog = null;
		// Only id 17 builds a dialog; any other id makes this return null.
		switch (id) {
		case 17:
			mProgressDialog = new ProgressDialog(this);		
			mProgressDialog.setMessage("数据加载中......");
			mProgressDialog.setIndeterminate(true);
			// Cancelable, so the user can dismiss the loading dialog before the fetch ends.
			mProgressDialog.setCancelable(true);
			break;

		}
		return mProgressDialog;
	}
	
	
	
	/**
	 * Fetches the current Sina user and stores it in the shared Constant.user. Failures print the
	 * stack trace and show a toast, and Constant.user is left unchanged.
	 */
	public void  SearchUser() {
		
		
		ListenerFromByTrend listener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				
				e.printStackTrace();
				Toast.makeText(MainActivity.this, "新浪微博用户信息读取出错",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDoGetData() throws Exception {

				getuser.getThisUser();
			}

			@Override
			public void onComplete() {
				Constant.user = getuser.getUser();

			}

		};
		getdatauser = new GetDataFromSina(listener, Constant.GETSINAOVER);
		// getuser must be assigned before getData() below, since onDoGetData and onComplete both
		// read it.
		getuser = new GetUserByUid();
		getdatauser.getData();
	}
}
