/*
 * Binds data and click handlers to the home screen widgets held in MainHolder. setAdapter must run
 * first: it stores the lists, fills the channel grid through GridViewAdapter and fills the topic
 * list with each topic name wrapped in '#'. setListeners then wires three clicks. The "more" text
 * opens HtflActivity. A topic row opens HtwbActivity with that topic's name and id. A channel icon
 * fetches the channel's current topic in the background with dialog 17 shown, then opens
 * HtwbActivity with it or shows a toast when there is none.
 */
package com.raltenex.tvfans.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.raltenex.mediacmp.resource.DrawableResource;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.adapter.GridViewAdapter;
import com.raltenex.tvfans.ui.activity.htfl.HtflActivity;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramGambit;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.gambit.Igambit;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetProgramGambitFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;

import java.util.ArrayList;
import java.util.List;

public class MainListener {
	private MainActivity mainActivity;
	private List<String> data;
	private List<Gambit> gambitList;
	private List<Channel> channelList;
	private String flag;
	private ProgramGambit gambit = new ProgramGambit();
	
	private String channelId;
	private GetDataFromRaltenex getDataByThread;
	protected Igambit igambit=new GambitImp();
	private GetProgramGambitFromRaltenex getProgramGambitFromRaltenex;
	static {
		// Runs once, when the class is first loaded, and puts this app's drawable ids into
		// DrawableResource's static fields before any MainListener exists.
		DrawableResource.default_bg_drawable = R.drawable.main_bg_bottom;
		DrawableResource.stack_frame = R.drawable.bbg_stack_frame;
		DrawableResource.stack_frame_focus = R.drawable.bbg_stack_frame_focus;
	}
	
	
	public MainListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setListeners() {
		
		MainHolder.ht_more_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mainActivity, HtflActivity.class);
				mainActivity.startActivity(intent);
			}
			

		
	});
		
		MainHolder.tjht_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent=new Intent();
				intent.setClass(mainActivity, HtwbActivity.class);						
							
				// CLEAR_TOP: when HtwbActivity is already in the task, the activities above it are
				// closed and that instance receives this intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_FLAG", "TJHT");
				
				// position indexes gambitList directly. This works because getData built the list
				// rows from gambitList in the same order. The name and id are trimmed of
				// surrounding whitespace.
				String huati=gambitList.get(position).getTnm().trim();
				String tid=gambitList.get(position).getTid().trim();
				bundle.putString("huati", huati);
				bundle.putString("tid", tid);
				intent.putExtras(bundle);
				
				mainActivity.startActivity(intent);
			}
			
			
		});
	
		
		
		
		// Channel icon click: load the channel's current topic, then open it
		MainHolder.tv_icon_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Kept in a field, not a local, because the background listener reads it later; a
				// second click before completion replaces it.
				channelId =MainHolder._itemIDs[position];			
							ListenerFromHandler listenerFromHandler = 	new ListenerFromHandler() {

			@Override
		public void onException(Exception e) {	
			mainActivity.removeDialog(17);
			Toast.makeText(mainActivity, "信息读取出错", Toast.LENGTH_LONG).show();
	
		}

		@Override
		public void onDoGetData() throws Exception {
		
			getProgramGambitFromRaltenex.getProgram(channelId);
		}

		@Override
		public void onComplete() {
			
			
			// Runs after getProgram; a null result or a topic missing its id or name leads to the
			// toast branch.
			gambit = getProgramGambitFromRaltenex.getProgramResult();
			
			mainActivity.removeDialog(17);
			if (gambit != null && gambit.getTid() != null
					&& gambit.getTnm() != null) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, HtwbActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle DThtBundle = new Bundle();
				DThtBundle.putString("BUNDLE_FLAG", "DTHT");
				DThtBundle.putString("channelId", channelId);
				// position is final so this inner listener can read it; _imgs holds the logo value
				// MainActivity stored for that grid slot.
				DThtBundle.putString("tubiao", MainHolder._imgs[position]);
				DThtBundle.putString("topic", gambit.getTnm());
				DThtBundle.putString("topicid", gambit.getTid());
				intent.putExtras(DThtBundle);
				mainActivity.startActivity(intent);
			} else {
				Toast.makeText(mainActivity, "暂时没有该频道的话题……", Toast.LENGTH_LONG).show();
			}
		}
		};
		// getProgramGambitFromRaltenex is assigned after this wrapper exists but before getData(),
		// since onDoGetData and onComplete read it.
		getDataByThread = new GetDataFromRaltenex(listenerFromHandler, 1048595);
		getProgramGambitFromRaltenex = new GetProgramGambitFromRaltenex(mainActivity, true);
		getDataByThread.getData();
		// The loading dialog is shown after the fetch starts; both onComplete and onException
		// remove it.
		mainActivity.showDialog(17);
			}
		});

					}


	public void setAdapter(List<Channel> channelList, List<Gambit> gambitList,
			String flag) {
		this.channelList = channelList;
		this.gambitList = gambitList;
		this.flag=flag;
		// Any exception while building the adapters is printed and swallowed, so the views may
		// stay unbound without a crash.
		try {
			MainHolder.tv_icon_GridView.setAdapter(new GridViewAdapter(
					mainActivity,
					 channelList,flag, mainActivity));
			
			MainHolder.tjht_ListView.setAdapter(new ArrayAdapter<String>(
					mainActivity, R.layout.main_simple_expandable_list_item_1,
					getData(gambitList)));
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	

	/**
	 * Rebuilds the data field on each call. For example, topics named "a" and "b" give ["#a#",
	 * "#b#"].
	 */
	private List<String> getData(List<Gambit> gambitList) {

		data = new ArrayList<String>();
		for (int i = 0; i <gambitList.size(); i++) {
			data.add("#"+gambitList.get(i).getTnm()+"#");
		}

		return data;
	}
}
