/*
 * Runs a keyword channel search. Each getChannel call first constructs a MainRegister with the
 * stored context and phone flag, then asks a new EpgImp for matches. The returned list is also
 * stored in a static field shared by all instances, so getChannelResult returns the latest
 * successful search from any instance.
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
 * @Description 通过关键字获取频道数据，结果保存在变量channelResult中
 *
 */
public class GetChannelListByKeyFromRaltenex {
	private static List<Channel> channelResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetChannelListByKeyFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	public List<Channel> getChannel(String pkey) throws Exception {
		try {
			// An IOException here is only printed and the search still runs; any other exception
			// ends the call.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<Channel> channellist = new ArrayList<Channel>();
		try {
			channellist=epg.searchChannelListByKey(pkey);
			this.setChannelResult(channellist);
			this.setFlag(true);
		} catch (Exception e1) {
			throw e1;
		}
		return channellist;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public static List<Channel> getChannelResult() {
		return channelResult;
	}
	public static void setChannelResult(List<Channel> channelResult) {
		GetChannelListByKeyFromRaltenex.channelResult = channelResult;
	}
	
}
