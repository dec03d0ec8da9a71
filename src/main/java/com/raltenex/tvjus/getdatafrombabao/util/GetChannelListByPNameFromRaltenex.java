/*
 * Looks up channels by program name. getChannel constructs a MainRegister from the stored context
 * and phone flag, then queries a new EpgImp with searchChannelListByPName. The result is returned
 * and also written to a static field, so it is shared across all instances and replaced by each
 * later successful lookup.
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
 * @Description 通过节目名称获取频道信息，通过变量channelResult获取结果
 *
 */
public class GetChannelListByPNameFromRaltenex {
	private static List<Channel> channelResult;
	/**
	 * Set true after the first successful lookup; nothing here resets it, so it stays true even if
	 * a later call throws.
	 */
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetChannelListByPNameFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	
	public List<Channel> getChannel(String pname) throws Exception {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<Channel> channellist = new ArrayList<Channel>();
		try {
			channellist=epg.searchChannelListByPName(pname);
			this.setChannelResult(channellist);
			this.setFlag(true);
		} catch (Exception e) {
			throw e;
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
		GetChannelListByPNameFromRaltenex.channelResult = channelResult;
	}

}
