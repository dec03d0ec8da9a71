/*
 * Fetches one page of topic types through GambitImp.getGambitTypeList after constructing a
 * MainRegister, and stores the page in a static field. Because gambitResult is static, every
 * instance shares it and the last successful call from any instance wins. flag, by contrast, is
 * per instance and is set true only after that instance's fetch succeeds.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.GambitType;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetGambitTypeList {
	private static List<GambitType> gambitResult;
	private Context context;
	private boolean isPhone;
	private boolean flag=false;
	
	public GetGambitTypeList(Context context, boolean isPhone){
		this.context=context;
		this.isPhone=isPhone;
	}
	
	public List<GambitType> getGambit(int start, int limit) throws Exception{
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		List<GambitType> gambitlist = new ArrayList<GambitType>();
		try {
			gambitlist = gambitimp.getGambitTypeList(start, limit);
			setGambitResult(gambitlist);
			setFlag(true);
		} catch (Exception e) {
			// Rethrown unchanged, so a failed fetch leaves both the shared result and flag as they
			// were.
			throw e;
		}
		return gambitlist;
		
	}
	public static List<GambitType> getGambitResult() {
		return gambitResult;
	}
	public static void setGambitResult(List<GambitType> gambitResult) {
		GetGambitTypeList.gambitResult = gambitResult;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	
}
