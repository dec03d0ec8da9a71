/*
 * Fetches one page of channels. getChannel builds a MainRegister from the stored context and phone
 * flag, then passes pgi and pgn unchanged to EpgImp.getChannelList. The page is returned and kept
 * in a static field shared by all instances, though the getter here is an instance method.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 分页获取频道数据，结果保存在变量channelResult中
 *
 */
public class GetChannelListFromRaltenex {
	private static List<Channel> channelResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetChannelListFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	
	public List<Channel> getChannel(int pgi,int pgn) throws Exception {
		try{
			// An IOException from this constructor is printed and the page is still requested.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<Channel> channellist = new ArrayList<Channel>();
		try{
			channellist=epg.getChannelList(pgi, pgn);
			this.setChannelResult(channellist);
			this.setFlag(true);
		} catch (Exception e) {
			throw e;
		}
		return channellist;
	}
	public List<Channel> getChannelResult() {
		return channelResult;
	}
	public static void setChannelResult(List<Channel> channelResult) {
		GetChannelListFromRaltenex.channelResult = channelResult;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
