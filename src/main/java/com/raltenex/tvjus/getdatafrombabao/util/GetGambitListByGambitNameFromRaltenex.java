/*
 * Searches Gambit entries by name, one page at a time. getGambitList constructs a MainRegister
 * from the stored context and phone flag, then hands pgi, pgn and gambitName to
 * GambitImp.searchGambitListByGambitName. The page is returned and saved in a static field shared
 * by every instance, readable through the static getGambitResult.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 通过名称获取话题数据，结果保存在变量gambitResult中
 *
 */
public class GetGambitListByGambitNameFromRaltenex {
	private static List<Gambit> gambitResult;
	/**
	 * Becomes true only after a successful search.
	 */
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetGambitListByGambitNameFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	
	public List<Gambit> getGambitList(int pgi,int pgn,String gambitName) throws Exception {
		try {
			// An IOException here is printed and the search still runs.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		List<Gambit> gambitlist = new ArrayList<Gambit>();
		try {
			// If the search throws, neither the static result nor the flag is touched, so
			// getGambitResult still returns the previous search's list, or null if none was ever
			// stored.
			gambitlist=gambitimp.searchGambitListByGambitName(pgi, pgn, gambitName);
			this.setGambitResult(gambitlist);
			this.setFlag(true);
		} catch (Exception e) {
			throw e;
		}
		return gambitlist;
	}

	public static List<Gambit> getGambitResult() {
		return gambitResult;
	}

	public static void setGambitResult(List<Gambit> gambitResult) {
		GetGambitListByGambitNameFromRaltenex.gambitResult = gambitResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
}
