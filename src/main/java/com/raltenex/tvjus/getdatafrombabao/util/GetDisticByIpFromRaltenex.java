/*
 * Resolves a Distic for an ip string. getDistic constructs a MainRegister from the stored context
 * and phone flag, then calls getDisByIP on a new DisticIP. The returned Distic is kept in a static
 * field shared by all instances and read through the static getDisticResult.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.Distic;
import com.raltenex.tvjus.getdatafrombabao.dis.DisticIP;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;

/**
 * 
 * @Description 根据ip地址获取地区数据，结果保存在变量disticResult中
 *
 */
public class GetDisticByIpFromRaltenex {
	private static Distic disticResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetDisticByIpFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}

	public Distic getDistic(String ip) throws Exception {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		 // The Distic built here is overwritten by the lookup result, or discarded if the lookup
		 // throws, so it is never returned.
		 Distic result = new Distic();
		 DisticIP dis = new DisticIP();
		try {
			result = dis.getDisByIP(ip);
			this.setDisticResult(result);
			this.setFlag(true);
		} catch (Exception e) {
			throw e;
		}
		return result;
	}
	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public static Distic getDisticResult() {
		return disticResult;
	}

	public static void setDisticResult(Distic disticResult) {
		GetDisticByIpFromRaltenex.disticResult = disticResult;
	}
	
}
