/*
 * Looks up a program's week of play dates by channel id and name through
 * EpgImp.getProgramWeekPlayDateListByKey, for one channel in getProgram or across a channel list
 * in getfilter. getfilter keeps the channels whose result is non-empty and records the first
 * match's dates as programResult. Both results are static, so all instances read and overwrite the
 * same lists.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetProgramWeekPlayByKeyFromRaltenex {
	private static List<ProgramWeekPlayDate> programResult;
	private static List<Channel> filterchannelResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone;

	public GetProgramWeekPlayByKeyFromRaltenex(Context context, boolean isPhone) {
		this.context = context;
		this.isPhone = isPhone;
	}

	public List<ProgramWeekPlayDate> getProgram(String cid, String name)
			throws Exception {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<ProgramWeekPlayDate> program = new ArrayList<ProgramWeekPlayDate>();
		try {
			program = epg.getProgramWeekPlayDateListByKey(cid, name);
			setProgramResult(program);
			setFlag(true);
		} catch (Exception e) {
			throw e;
		}
		return program;

	}
public List<Channel> getfilter(List<Channel> channellist,String programname) throws Exception{
	try {
		new MainRegister(context, isPhone);
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	EpgImp epg = new EpgImp();
	
	List<Channel> filterchannelresult= new ArrayList<Channel>();
	List<ProgramWeekPlayDate> programlist= new ArrayList<ProgramWeekPlayDate>();
	int matchCount=0;
	// Here flag marks that the first match is still pending. It is cleared once that match is
	// recorded and set true again after the loop.
	flag=true;
	try {
		  for ( int i =0;i<channellist.size();i++)
	          { 
	    // One query is made per channel. If one throws, the loop stops and the exception is
	    // rethrown, leaving filterchannelResult untouched, though programResult may already hold a
	    // first match.
	    programlist = epg.getProgramWeekPlayDateListByKey(channellist.get(i).getCid(), programname);
	
	    	if(programlist.size()!=0){
	    		
	    		filterchannelresult.add(channellist.get(i));
	    		matchCount++;
	    	}
	    	// 第一个有节目的频道的节目表作为结果
	    	if(flag==true&&matchCount==1){
	    		
	    		// Example: if only B and C of channels A, B and C return dates, the filter result
	    		// is [B, C] and B's dates are stored.
	    		setProgramResult(programlist);
	    		flag=false;
	    	}
	       
	          } 
		  
	// With no match this stores the last channel's empty result, or the initial empty list if
	// channellist is empty.
	if(matchCount==0){
		
		setProgramResult(programlist);
	}
		setFilterChannelResult(filterchannelresult);
		setFlag(true);
	} catch (Exception e) {
		throw e;
	}
	return filterchannelresult;
	
}
	public static List<ProgramWeekPlayDate> getProgramResult() {
		return programResult;
	}

	public static void setProgramResult(List<ProgramWeekPlayDate> programResult) {
		GetProgramWeekPlayByKeyFromRaltenex.programResult = programResult;
	}

	public static List<Channel> getFilterChannelResult() {
		return filterchannelResult;
	}

	public static void setFilterChannelResult(List<Channel> channelResult) {
		GetProgramWeekPlayByKeyFromRaltenex.filterchannelResult = channelResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
