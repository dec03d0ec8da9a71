/*
 * Opens a topic's weibo screen. initData reads the route flag and topic details from the intent,
 * and signIn registers the channel and topic. A chain of GetDataFromSina tasks then runs, each
 * started from the previous one's onComplete: the UID and user are fetched only while
 * Constant.user is unset, then a check-in message is posted, then statuses for the topic are
 * searched and handed to HtwbListener. Progress dialog 17 is shown before signIn; the error
 * callbacks and the end of the chain remove it. huati, channelId and tubiao are static, so they
 * carry over between instances of this screen.
 */
package com.raltenex.tvfans.ui.activity.htwb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetUid;
import android.sina.util.GetUserByUid;
import android.sina.util.GetWeiboListByTopic;
import android.sina.util.ListenerFromByTrend;
import android.sina.util.WriteWeibo;
import android.view.Window;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.gambit.Igambit;
import com.raltenex.tvjus.getdatafrombabao.util.SignChannel;
import com.raltenex.tvjus.getdatafrombabao.util.SignTopic;
import com.raltenex.utils.ImageLoader;
import com.weibo.net.Weibo;

import java.util.ArrayList;
import java.util.List;

import zendetec.model.Status;

public class HtwbActivity extends Activity  {

	public static String tubiao = "";
    protected List<Status> statusList;
    public  List<Status> temps;
	/**
	 * Static, so the search callback reads it as HtwbActivity.huati, and setHuati writes this same
	 * field.
	 */
	public static String huati; //话题
	/**
	 * 1 for TJHT, 2 for DTHT, 3 for DTJMD. It stays 0 for any other route.
	 */
	private int fromTag ;
	public int page =1;
	private long nextCursor;
	protected static String channelId;
	 private Bundle bundle;
	 private String tid;
	 private String from;

	 /**
	  * Each GetDataFromSina runner is paired with the object its onDoGetData calls: getuid with
	  * getuids, getuser with getUserById, write with writeWeibo, and getStatus with getweibo. The
	  * worker is assigned before getData runs, so the callback finds it set.
	  */
	 private GetDataFromSina write,getuid,getuser;
	 private WriteWeibo writeWeibo;
	 private GetWeiboListByTopic getweibo;
	 private GetUid getuids;
	 private GetUserByUid getUserById;
	 private GetDataFromSina getStatus;
	 
	 private HtwbListener htwbListener;
	 
	protected Igambit igambit = new GambitImp();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.htwb);
		
		HtwbHolder hh = new HtwbHolder(this);
		hh.findView();
		
		htwbListener = new HtwbListener(this);
		htwbListener.setListener(); 
		
		// Without extras, from stays null and initData matches no route.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("BUNDLE_FLAG");
		}
		initData();
		
	}

	public void signIn(){
		try {
			// TJHT signs only the topic; every other route signs the channel and then the topic.
			// parseInt throws on a null or non-numeric id; the catch below ends the loading with a
			// message, and nothing is posted.
			if ("TJHT".equals(from)) {
				new SignTopic(this, true).signtopic(Integer.parseInt(tid));
			}else{
				new SignChannel(this, true).signchannel(Integer.parseInt(channelId));
				new SignTopic(this, true).signtopic(Integer.parseInt(tid));
			}
			
			// An empty or missing topic skips the post and the search, and ends the loading.
			if(huati==null||"".equals(huati)){
				removeDialog(17);
				Toast.makeText(this, "话题为空，无法查询", Toast.LENGTH_LONG).show();
			}
			else{
				// Constant.user lives outside this screen; once it is set, later check-ins go
				// straight to writing.
				if(Constant.user == null){
					String uid = Weibo.getInstance().getUID();
					// With no stored UID, the UID is fetched first and saved on the Weibo
					// instance, so a later check-in finds it set.
					if(uid == null){
						ListenerFromByTrend listenerByTrend = new ListenerFromByTrend(){

							public void onException(Exception e) {
								removeDialog(17);
								Toast.makeText(HtwbActivity.this, "信息读取出错", 3).show();
							}

							@Override
							public void onDoGetData() throws Exception {
								getuids.getUID();
							}

							@Override
							public void onComplete() {
								String uid = getuids.getMyUID();
								Weibo.getInstance().setUID(uid);
								SearchUser(uid);
							}
							
						};	
						getuid=new GetDataFromSina(listenerByTrend,Constant.GETSINAOVER);
						getuids=new GetUid();
						getuid.getData();
						
					}else{
						SearchUser(uid);
					}
				}else{
					writeWeibo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			removeDialog(17);
			Toast.makeText(this, "信息读取出错", Toast.LENGTH_LONG).show();
		}
		
	}

	public void initData() {
		
		// Each route reads different extra keys. TJHT takes "huati" and "tid" and shows the topic
		// at once. DTHT takes "topic" and "topicid" plus channel and icon, and its header text is
		// set only after the search finishes. DTJMD takes "huati" and "topicid" plus channel and
		// icon. TJHT leaves channelId and tubiao as an earlier instance set them; its signIn
		// branch does not read channelId.
		if ("TJHT".equals(from)) {
			huati = bundle.getString("huati");
			setHuati(huati);
			tid=bundle.getString("tid");
			setFromTag(1); 
			HtwbHolder.htwb_ht_now.setText(huati);
		} else if ("DTHT".equals(from)) {
			channelId = bundle.getString("channelId");
			tubiao=bundle.getString("tubiao");
			
			huati = bundle.getString("topic");
			tid=bundle.getString("topicid");
			setHuati(huati);
			setFromTag(2);
			ImageLoader imageloader = ImageLoader.getInstance(this);
			imageloader.DisplayImage(tubiao, HtwbHolder.head_dt_image);
		} else if ("DTJMD".equals(from)) {
			channelId = bundle.getString("channelId");
			huati = bundle.getString("huati");
			setHuati(huati);
			tubiao=bundle.getString("tubiao");
			tid=bundle.getString("topicid");
			setFromTag(3);
			HtwbHolder.htwb_ht_now.setText(getHuati());
			ImageLoader imageloader = ImageLoader.getInstance(this);
			imageloader.DisplayImage(tubiao, HtwbHolder.head_dt_image);
		}
		// The dialog is shown before signIn so it covers the whole network chain.
		showDialog(17);
		signIn();
		
	}
	 
	/**
	 * Loads the profile for uid, caches it in Constant.user and continues with writeWeibo.
	 */
	public void SearchUser(final String uid ){
		ListenerFromByTrend listenerByTrend = new ListenerFromByTrend(){

			public void onException(Exception e) {
				removeDialog(17);
				Toast.makeText(HtwbActivity.this, "用户信息读取错误", 3).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				getUserById.getThisUser(uid);
			}

			@Override
			public void onComplete() {
				Constant.user = getUserById.getUser();
				writeWeibo();
			}
			
		};	
		getuser=new GetDataFromSina(listenerByTrend,Constant.GETSINAOVER);
		getUserById = new GetUserByUid();
		getuser.getData();
		showDialog(17);
	}
	public void writeWeibo(){
		ListenerFromByTrend listenerByTrend = new ListenerFromByTrend(){
			public void onException(Exception e) {
				removeDialog(17);
				e.printStackTrace();
				Toast.makeText(HtwbActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDoGetData() throws Exception {
				// Constant.user is set by this point, either from before or by SearchUser just
				// now. For screen name A and topic T, the post reads A, the fixed phrase, T in
				// quotes, then the closing invitation.
				String userName = Constant.user.getScreenName();
				String writestring=""+userName+"通过“电视迷”签到“"+huati+"”，"
						+ "用“电视迷”聊电视吧！)";
				writeWeibo.writenewWeibo( writestring );
			}

			@Override
			public void onComplete() {
				// statusList is made non-null so that setAdapter below still gets a list when the
				// search returns nothing.
				temps =  new ArrayList<Status>();
				if(statusList==null){
					statusList = new ArrayList<Status>();
				}
				if(getFromTag()==2 &&getHuati()==null){
					Toast.makeText(HtwbActivity.this, "话题为空，无法查询", Toast.LENGTH_LONG).show();
				}
				
					ListenerFromByTrend listenerByTrend = new ListenerFromByTrend(){
		
						public void onException(Exception e) {
							removeDialog(17);
							Toast.makeText(HtwbActivity.this, "信息读取出错", Toast.LENGTH_LONG).show();
						}
		
						@Override
						public void onDoGetData() throws Exception {
							// Asks for page 1 with 50 results, using the static topic.
							getweibo.searchWeiboByTrend( HtwbActivity.huati, 1,50 );
						}
		
						
						@Override
						public void onComplete() {
							temps = getweibo.getStatusList();
							setNextCursor(getweibo.getNextCursor());
							// With no results, the earlier statusList is kept and still handed to
							// the adapter below.
							if(temps==null||temps.size()==0){
								Toast.makeText(HtwbActivity.this, "没有找到相关内容", 3).show();
								removeDialog(17);
							}else{
								setStatusList(temps);
							}
							
							// Only DTHT sets the header here, prefixed with "正在播出 :". Both
							// branches then bind the list, rewire the listener and close the
							// dialog.
							if(getFromTag() == 2){
								String tempTopic = getHuati();
								HtwbHolder.htwb_ht_now.setText("正在播出 :"+tempTopic);
								setHuati(tempTopic);
								htwbListener.setAdapter(statusList);
								htwbListener.setListener();
								removeDialog(17);
							}else{
								htwbListener.setAdapter(statusList);
								htwbListener.setListener();
								removeDialog(17);
							}
						}
					};	
					getStatus=new GetDataFromSina(listenerByTrend,Constant.GETSINAOVER);
					getweibo = new GetWeiboListByTopic();
					getStatus.getData();
					
			}				
		};
		write=new GetDataFromSina(listenerByTrend,Constant.GETSINAOVER);
		writeWeibo = new WriteWeibo();
		write.getData();
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 17 yields a dialog; any other id returns null. Being cancelable lets back
		// dismiss it while the requests keep running.
		ProgressDialog dialog=null;
		switch (id) {
		case 17:
			dialog=new ProgressDialog(this);
			dialog.setMessage("加载中......");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	}
	
	public List<Status> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}
	public String getHuati() {
		return huati;
	}
	public void setHuati(String huati) {
		HtwbActivity.huati = huati;
	}
	public int getFromTag() {
		return fromTag;
	}
	public void setFromTag(int fromTag) {
		this.fromTag = fromTag;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
}
