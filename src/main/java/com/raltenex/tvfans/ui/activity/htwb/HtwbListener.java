/*
 * Wires the click handlers of the topic weibo screen held in HtwbHolder and runs the network
 * fetches they start, handing results back to HtwbActivity. Refresh and load more fetch statuses
 * for the activity's topic, 50 per page, through GetDataFromSina callbacks. They store the
 * statuses in the activity's statusList, rebind the list adapter and share the page counter. The
 * schedule button either opens DtjmdActivity directly or looks up the channels airing the topic
 * and shows them in a grid dialog. Picking a channel fetches its weekly schedule into a static
 * list and opens HtjmdActivity, and dialog 17 stays up while these fetches run.
 */
package com.raltenex.tvfans.ui.activity.htwb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetWeiboListByTopic;
import android.sina.util.ListenerFromByTrend;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.adapter.DTGridViewAdapter;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.dtjmd.DtjmdActivity;
import com.raltenex.tvfans.ui.activity.htjmd.HtjmdActivity;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.myself.AttentionInfo;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.util.GetChannelListByKeyFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetChannelListByPNameFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetProgramWeekPlayByKeyFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetProgramWeekPlayByPNameFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.List;

import zendetec.model.Status;
import zendetec.model.User;

/**
 * Keeps the activity it serves and the fetch state that the anonymous listeners built in
 * setListener share through its fields.
 */
public class HtwbListener {
	
	private HtwbActivity htwbActivity;
	public HtwbListener(HtwbActivity htwbActivity){
		this.htwbActivity = htwbActivity;
	}
	
	/**
	 * Adapter last bound to the list; the fetch callbacks create it if it is still null, and
	 * setAdapter replaces it each time it gets a non-empty list.
	 */
	private HtwbListAdapter htwbListAdapter;
	
	/**
	 * A non-empty list gets a fresh HtwbListAdapter bound to HtwbHolder.listView. A null or empty
	 * list keeps the current adapter and only shows a toast, posted through runOnUiThread so the
	 * call works from any thread.
	 */
	void setAdapter(List<Status> slist){
		if(slist!=null&&slist.size()>0){  
	    	htwbListAdapter = new HtwbListAdapter(htwbActivity,slist,HtwbHolder.listView);
	    	HtwbHolder.listView.setAdapter(htwbListAdapter);
	    } else {
	    	htwbActivity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(htwbActivity, "没有找到相关内容", Toast.LENGTH_SHORT).show();
				}
	    	});
	    }
	}
	
	/**
	 * Each tap builds a new fetcher and result holder pair, and the callbacks read the result
	 * through these fields.
	 */
	private GetWeiboListByTopic getweibolist,getmorelist;
	private GetDataFromSina getweibo,getmore;
	private List<Status> temp;
	/**
	 * page is the last page asked for on the current topic; refresh sets it to 1 and load more
	 * moves it up, or back down when a page fails or comes back empty. pos is the grid index of
	 * the channel picked in the schedule dialog, read by startActivity.
	 */
	private int position = 0,pos = 0,page = 1;
	
	void setListener(){
		//刷新话题微博
		HtwbHolder.head_updata_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a connection the tap does nothing: no dialog, no toast.
				if(Tools.isConnection(htwbActivity)){
					htwbActivity.showDialog(17);
				
					ListenerFromByTrend listener = new ListenerFromByTrend() {
						
						@Override
						public void onComplete() {
							
							temp = getweibolist.getStatusList();
							// An empty result leaves statusList as it was, as setAdapter leaves its
							// rows shown, so a tap reads the row it shows.
							if(temp.size()>0||htwbActivity.getStatusList()==null){
								htwbActivity.setStatusList(temp);
							}
							
							// This lazily made adapter gives notifyDataSetChanged below a target
							// even when setAdapter keeps the old one.
							if(htwbListAdapter == null){
								htwbListAdapter = new HtwbListAdapter(htwbActivity,htwbActivity.getStatusList(),HtwbHolder.listView);
							}
							
							if(temp.size()==0){
								Toast.makeText(htwbActivity, "没有找到相关内容", Toast.LENGTH_SHORT).show();
							}
							setAdapter(htwbActivity.statusList);
							
							htwbListAdapter.notifyDataSetChanged();
							htwbActivity.removeDialog(17);
						}
						@Override
						public void onDoGetData() throws Exception {
							page = 1;
							getweibolist.searchWeiboByTrend(htwbActivity.getHuati(), page, 50);
						}
						
						@Override
						public void onException(Exception e) {
							Toast.makeText(htwbActivity, "没有找到相关内容", 3).show();
							htwbActivity.removeDialog(17);
						}
					};
					
					// The result holder is created before getData() runs, because onDoGetData
					// calls searchWeiboByTrend on it.
					getweibo = new GetDataFromSina(listener,Constant.GETSINAOVER);
					getweibolist = new GetWeiboListByTopic();
					getweibo.getData();
				}
			}
		});
		
		//首页
		HtwbHolder.shouye_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(htwbActivity, MainTabActivity.class);
				htwbActivity.startActivity(intent);
				htwbActivity.finish();
			}
		});
		
		//节目预告
		HtwbHolder.yugao_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// fromTag picks the path. 3 looks up channels by program name and 1 by key. 2
				// skips the lookup and opens DtjmdActivity for HtwbActivity's static channelId and
				// tubiao. Any other value does nothing.
				if(htwbActivity.getFromTag() == 1 || htwbActivity.getFromTag() == 3){
					htwbActivity.showDialog(17);
					
					if(htwbActivity.getFromTag() == 3){
						flag = "GetAllChannelByPName";
					} else if(htwbActivity.getFromTag() == 1){
						flag = "GetAllChannelByKey";
					}
					initData(flag);
				} else if(htwbActivity.getFromTag() == 2){
					Intent intent = new Intent();
					intent.putExtra("channelId", HtwbActivity.channelId);
					intent.putExtra("tubiao", HtwbActivity.tubiao);
					intent.setClass(htwbActivity, DtjmdActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					htwbActivity.startActivity(intent);
				}
			}
		});
		
		//写微博
		HtwbHolder.say_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Tools.isConnection(htwbActivity)){
					Intent i = new Intent();
					// The topic is passed to XieWbActivity under the key myself.
					i.putExtra("myself", htwbActivity.getHuati());
					i.setClass(htwbActivity, XieWbActivity.class);
					htwbActivity.startActivity(i);
				}
			}
		});
		
		//加载更多或跳转至微博内容
		HtwbHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id){
				// The index just past the last status is the load-more row. For example, with 50
				// statuses, indices 0 to 49 open a status and index 50 asks for the next page.
				if(position==htwbActivity.statusList.size()){
					if(Tools.isConnection(htwbActivity)){
						htwbActivity.showDialog(17);
						setPosition(position);
						
						ListenerFromByTrend listener = new ListenerFromByTrend() {
							
							@Override
							public void onComplete() {
								List<Status> temp = getmorelist.getStatusList();
								if(temp!=null&&temp.size()!=0){
									// The new statuses are appended in place to statusList, and
									// the next cursor from this response is stored on the
									// activity.
									htwbActivity.statusList.addAll(temp);
									htwbActivity.setNextCursor(getmorelist.getNextCursor());
								} else {
									page--;
									Toast.makeText(htwbActivity, "没有找到更多内容", Toast.LENGTH_SHORT).show();
								}
								if(htwbListAdapter == null){
									htwbListAdapter = new HtwbListAdapter(htwbActivity,htwbActivity.getStatusList(),HtwbHolder.listView);
								}
								setAdapter(htwbActivity.statusList);
								
								// position equals the old list size, which after appending is the
								// index of the first new status. For example, a tap at 50 scrolls
								// to the 51st status.
								HtwbHolder.listView.setSelection(position);
								htwbListAdapter.notifyDataSetChanged();
								htwbActivity.removeDialog(17);
							}
							
							@Override
							public void onDoGetData() throws Exception {
								// page is increased before the request. After a refresh sets it to
								// 1, the first "load more" asks for page 2 and the next for page
								// 3, 50 statuses each; a page that failed or came back empty is
								// asked for again.
								page++;
								getmorelist.searchWeiboByTrend(htwbActivity.getHuati(), page, 50);
							}
							@Override
							public void onException(Exception e) {
								page--;
								Toast.makeText(htwbActivity, "信息读取出错", 3).show();
								htwbActivity.removeDialog(17);
							}
						};
						
						getmore = new GetDataFromSina(listener,Constant.GETSINAOVER);
						getmorelist = new GetWeiboListByTopic();
						getmore.getData();
						
					}
					
				}else{
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();  
	                // The tapped Status goes to WbzwActivity as a Serializable under the key
	                // xiangxi.
	                mBundle.putSerializable("xiangxi", htwbActivity.statusList.get(position));
	                intent.putExtras(mBundle); 
					intent.setClass(htwbActivity, WbzwActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					htwbActivity.startActivity(intent);
				}
			}
		});
		
		//跳转至个人信息
		HtwbHolder.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){  
             @Override  
             public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,long id){  
            	 // Only status rows open AttentionInfo with the author of that status; the
            	 // load-more row falls through.
            	 if(position<htwbActivity.statusList.size()){
	                 Status status = htwbActivity.statusList.get(position);
	                 User user = status.getUser();
	                 
	                 Intent intent = new Intent();
	                 intent.putExtra("user", user);
	                 intent.setClass(htwbActivity, AttentionInfo.class);
	                 htwbActivity.startActivity(intent);
	                 return true;
            	 }
                 // Returning false reports the long click on the "load more" row as not consumed.
                 return false;  
             }
       });
	}
	
	/**
	 * The channel lookup state for the schedule button. Each lookup rebuilds the fetchers and the
	 * grid dialog, and channelList keeps the last result so the grid click and startActivity can
	 * index it.
	 */
	private GetChannelListByPNameFromRaltenex searchByName;
	private GetDataFromRaltenex getData;
	private GetChannelListByKeyFromRaltenex searchByKey;
	private AlertDialog menuDialog;
	private GridView menuGrid;
	private View menuView ;
	List<Channel> channelList;
	private String flag;
	
	/**
	 * Looks up the channels for the topic through the lookup named by flag and shows them in a
	 * grid dialog. Picking one dismisses the dialog and fetches that channel's schedule through
	 * getWeibo.
	 */
	private void initData(final String flag) {

		ListenerFromHandler listener = new ListenerFromHandler() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				htwbActivity.removeDialog(17);
				Toast.makeText(htwbActivity,"信息读取出错", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onDoGetData() throws Exception {
				if("GetAllChannelByPName".equals(flag)){
					// replaceAll strips every '#' from the topic, so "#Show#" is searched as
					// "Show".
					searchByName.getChannel(htwbActivity.getHuati().replaceAll("#", ""));
				} else if("GetAllChannelByKey".equals(flag)){
					searchByKey.getChannel(htwbActivity.getHuati().replaceAll("#", ""));
				}
			}

			public void onComplete() {
				// The results come from static getters on the fetcher classes, not from the
				// instances. If flag names neither lookup, channelList stays this empty list and
				// the no-channel toast below is shown.
				channelList = new ArrayList<Channel>();
				if("GetAllChannelByPName".equals(flag)){
					channelList = GetChannelListByPNameFromRaltenex.getChannelResult();
				} else if("GetAllChannelByKey".equals(flag)){
					channelList = GetChannelListByKeyFromRaltenex.getChannelResult();
				}
				
				//没有频道播放该节目
				if (channelList.size() == 0) {
					Toast.makeText(htwbActivity,
							"暂时没有频道播放该节目……", Toast.LENGTH_LONG).show();
					htwbActivity.removeDialog(17);
				} else {

					// 显示频道dialog
					LayoutInflater inflater = htwbActivity.getLayoutInflater();
					menuView = inflater.inflate(R.layout.htwb_gridview_menu, null);
					menuDialog = new AlertDialog.Builder(htwbActivity).create();
					menuDialog.setTitle("以下电视台将播出本节目:");
					menuDialog.setView(menuView);

					menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event){
							// MENU closes the dialog. Returning false leaves every key to the
							// dialog's default handling, MENU included.
							if (keyCode == KeyEvent.KEYCODE_MENU) {
								dialog.dismiss();
							}
							return false;
						}
					});

					menuGrid = (GridView) menuView.findViewById(R.id.htwb_gridview);
					if (channelList != null && channelList.size() > 0) {
						menuGrid.setAdapter(new DTGridViewAdapter(htwbActivity,
								channelList, menuGrid));
					}

					menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							if (menuDialog != null){
								menuDialog.dismiss();
							}
							htwbActivity.showDialog(17);
							// The flag from initData tells getWeibo which schedule fetcher to use,
							// and pos records the picked channel for startActivity.
							getWeibo(flag,channelList.get(position).getCid(),htwbActivity.getHuati());
							pos = position;
						}
					});

					Window win = menuDialog.getWindow();
					WindowManager.LayoutParams lp = win.getAttributes();

					// dialog上下、左右偏移位置
					lp.x = 100;
					lp.y = 100;
					win.setAttributes(lp);
					menuDialog.show();
					// Any exception from removing the loading dialog is ignored, so it cannot
					// disturb the channel dialog that is already shown.
					try {
						htwbActivity.removeDialog(17);
					} catch (Exception e) {}
				}
			}
		};

		// Both fetchers are built before getData() is called, since onDoGetData uses whichever one
		// flag selects.
		getData = new GetDataFromRaltenex(listener,1048577);
		
		searchByName = new GetChannelListByPNameFromRaltenex(htwbActivity,true);
		searchByKey = new GetChannelListByKeyFromRaltenex(htwbActivity,true);
		
		getData.getData();	
	}

	private void setPosition(int position) {
		this.position = position;
	}

	private GetDataFromRaltenex getDataByThread1,getDataByThread2;
	private GetProgramWeekPlayByPNameFromRaltenex getWeekByName;
	private GetProgramWeekPlayByKeyFromRaltenex getWeekByKey;
	
	/**
	 * Fetches the weekly schedule of programName on channelId. A flag of "GetAllChannelByPName"
	 * uses the by-name fetcher and any other value uses the by-key one. In both branches a
	 * non-empty result opens HtjmdActivity, an empty or null one shows a toast, and the loading
	 * dialog is removed after success, failure and errors alike.
	 */
	public void getWeibo(String flag,final String channelId,final String programName) {
		if("GetAllChannelByPName".equals(flag)){
			ListenerFromHandler listenerFromHandler = new ListenerFromHandler() {
				@Override
				public void onComplete() {
					// This writes the static field directly, so a null or empty result also
					// replaces the previously stored schedule.
					list = GetProgramWeekPlayByPNameFromRaltenex

					.getProgramResult();
					if (list == null || list.size() == 0) {
						Toast.makeText(htwbActivity, "暂无该话题播放时间表",
								Toast.LENGTH_SHORT).show();
					} else {
						setList(list);
						startActivity();
					}
					htwbActivity.removeDialog(17);
				}

				@Override
				public void onException(Exception e) {
					htwbActivity.removeDialog(17);
					Toast.makeText(htwbActivity, "信息读取出错", Toast.LENGTH_LONG)
							.show();
				}

				@Override
				public void onDoGetData() throws Exception {
					getWeekByName.getProgram(channelId, programName.replaceAll("#", ""));
				}
			};

			// The fetcher is created before getData() because onDoGetData calls getProgram on it.
			getDataByThread1 = new GetDataFromRaltenex(listenerFromHandler,1048595);

			getWeekByName = new GetProgramWeekPlayByPNameFromRaltenex(htwbActivity,true);

			getDataByThread1.getData();

		} else {
			ListenerFromHandler listenerFromHandler = new ListenerFromHandler() {
				@Override
				public void onException(Exception e) {
					htwbActivity.removeDialog(17);
					Toast.makeText(htwbActivity, "信息读取出错", Toast.LENGTH_LONG)
					.show();
				}

				@Override
				public void onDoGetData() throws Exception {
					getWeekByKey.getProgram(channelId, programName.replaceAll("#", ""));
				}

				@Override
				public void onComplete() {
					list = GetProgramWeekPlayByKeyFromRaltenex

					.getProgramResult();
					if (list == null || list.size() == 0) {
						Toast.makeText(htwbActivity, "暂无该话题播放时间表",
								Toast.LENGTH_SHORT).show();
					} else {
						setList(list);
						startActivity();
					}
					htwbActivity.removeDialog(17);
				}

			};
			
			// As in the other branch, getWeekByKey must exist before getData() starts the request.
			getDataByThread2 = new GetDataFromRaltenex(listenerFromHandler,1048580);

			getWeekByKey = new GetProgramWeekPlayByKeyFromRaltenex(htwbActivity,true);

			getDataByThread2.getData();

		}
	}

	/**
	 * Static, so the schedule outlives this listener and other code reads it through getList. Each
	 * completed fetch overwrites it.
	 */
	private static List<ProgramWeekPlayDate> list = null;

	private void setList(List<ProgramWeekPlayDate> list) {
		HtwbListener.list = list;
	}

	public static List<ProgramWeekPlayDate> getList() {

		return list;
	}

	/**
	 * Opens HtjmdActivity with the logo of the channel at pos in channelList and the topic as
	 * programName. The schedule itself travels through the static list, not the intent.
	 */
	private void startActivity() {
		Intent intent = new Intent();
		intent.putExtra("tubiao", channelList.get(pos).getLg());
		intent.putExtra("programName", htwbActivity.getHuati());
		intent.setClass(htwbActivity, HtjmdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		htwbActivity.startActivity(intent);
	}
}
