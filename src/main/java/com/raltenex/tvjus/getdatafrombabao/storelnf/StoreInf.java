/*
 * Declares one call that sends user details for a numeric key and reports success.
 */
package com.raltenex.tvjus.getdatafrombabao.storelnf;

/**
 * 存储个人信息
 */
public interface StoreInf {
	public boolean intoStoreInfor(long api_key) throws Exception; //将用户的信息写入服务器内存
}
