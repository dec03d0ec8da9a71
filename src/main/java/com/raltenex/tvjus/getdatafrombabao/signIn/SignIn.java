/*
 * Declares channel and topic sign-in calls that report success as a boolean.
 */
package com.raltenex.tvjus.getdatafrombabao.signIn;

/**
 * 登录接口
 */
public interface SignIn {
	public boolean signInChannel(int cid,int did,String din) throws Exception;
	public boolean signInTopic(int tip,int did,String din) throws Exception;
}
