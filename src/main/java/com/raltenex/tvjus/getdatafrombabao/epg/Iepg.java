/*
 * Contract for the TV program-guide lookups. It covers listing channels, searching channels by a
 * key or by a program name, and fetching a channel's weekly schedule, either in full or filtered
 * by a name. Every method declares throws Exception, so callers must handle request failures.
 */
package com.raltenex.tvjus.getdatafrombabao.epg;

import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;

import java.io.IOException;
import java.util.List;

/**
 * The last method's second parameter, gambit_name, is named p_name in EpgImp and is sent there as
 * pnm.
 */
public interface Iepg {
	
	/**
	 * 根据频道ID获取此频道一星期的节目单	
	 */
	public List<ProgramWeekPlayDate> getWeekProgramList(String channel_id)throws Exception;
	
	
	
	/**
	 * 获取频道列表
	 */
	public List<Channel> getChannelList(int pgi, int pgn) throws Exception, IOException;
	
	
	/**
	 * 根据名称搜索所有匹配的频道
	 * 	
	 * @return List<Channel>
	 */
	public List<Channel> searchChannelListByKey(String key) throws Exception, IOException;
	
	/**
	 * 根据节目单名称搜索所有匹配的频道
	 * @return List<Channel>
	 */
	public List<Channel> searchChannelListByPName(String key) throws Exception, IOException;
	
	/**
	 * 根据频道ID和节目单名字获取此频道一星期的节目单	
	 * @param cid 频道id
	 * @param gambit_name 节目单名字
	 * @return List<ProgramWeekPlayDate>
	 */
	public List<ProgramWeekPlayDate> getProgramWeekPlayDateListByKey(String cid, String gambit_name) throws Exception, IOException;
	
	/**
	 * 根据节目单名字和频道ID获取该节目在此频道一个星期的节目单
	 * @return List<ProgramWeekPlayDate>
	 */
	public List<ProgramWeekPlayDate> getProgramWeekPlayDateListByPName(String cid, String gambit_name) throws Exception, IOException;
}
