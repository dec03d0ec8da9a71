/*
 * Searches Gambit entries by id, one page at a time. getGambitList constructs a MainRegister from
 * the stored context and phone flag, then passes pgi, pgn and gambitId to
 * GambitImp.searchGambitListByGambitId. The page is returned and kept in a static field, so every
 * instance reads the most recent successful search through getGambitResult.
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
 * @Description 通过ID获取话题数据，结果保存在变量gambitResult中
 *
 */
public class GetGambitListByGambitIdFromRaltenex {
	private static List<Gambit> gambitResult;
	/**
	 * Becomes true only after a successful fetch.
	 */
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetGambitListByGambitIdFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	
	public List<Gambit> getGambitList(int pgi,int pgn,String gambitId) throws Exception {
		try {
			// An IOException from this constructor is printed and the search continues; other
			// exceptions end the call before any result is stored.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		List<Gambit> gambitlist = new ArrayList<Gambit>();
		try {
			gambitlist=gambitimp.searchGambitListByGambitId(pgi, pgn, gambitId);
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
		GetGambitListByGambitIdFromRaltenex.gambitResult = gambitResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
