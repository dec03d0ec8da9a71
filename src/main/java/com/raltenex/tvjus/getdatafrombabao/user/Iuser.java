/*
 * Declares channel and topic sign-in by string id, plus reading and writing the user's server-side
 * record.
 */
package com.raltenex.tvjus.getdatafrombabao.user;

import com.raltenex.tvjus.getdatafrombabao.bean.MyUser;

import java.io.IOException;

public interface Iuser {
	public boolean ChannelSignIn(String id) throws IOException,Exception;
	public boolean GambitSignIn(String id) throws IOException,Exception;
	public MyUser readUserInfo() throws IOException,Exception;//从服务器内存获取之前的写入的信息
	/**
	 * UserImp returns "0" on success and "1" otherwise.
	 */
	public String writeUserInfo(String api_key) throws IOException,Exception;	 //将用户的信息写入服务器内存
}
