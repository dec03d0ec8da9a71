/*
 * Fetches one page of topics for a given program: getGambit constructs a MainRegister, then asks
 * GambitImp.searchGambitByProgramId for the page and keeps the list in an instance field that
 * getGambitResult reads. The field is per instance and is written only when the search returns, so
 * after a failed call it still holds the previous page, or null before any success.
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
 * 通过get或执行该类的getgambit方法，根据具体节目获取该节目的所有话题
 *
 */
public class GetGambitListByProgramId {

	private Context context;
	private boolean isPhone;

	private List<Gambit> gambitResult;

	public GetGambitListByProgramId(Context context, boolean isPhone) {
		this.context = context;
		this.isPhone = isPhone;
	}

	public List<Gambit> getGambitResult() {
		return gambitResult;
	}

	public void setGambitResult(List<Gambit> gambitResult) {
		this.gambitResult = gambitResult;
	}

	/**
	 * 根据具体变量获取该节目的所有话题
	 * 
	 * @param start
	 *            ：取话题的起始编号
	 * @param limit
	 *            ：取的话题数量
	 * @param programId
	 *            ：要取话题的节目id
	 */
	public List<Gambit> getGambit(int start, int limit, String programId) throws Exception {
		try {
			// The MainRegister object is discarded. An IOException from its constructor is only
			// printed, and the search still runs.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		List<Gambit> gambitlist = new ArrayList<Gambit>();
		try {
			gambitlist = gambitimp.searchGambitByProgramId(start, limit,
					programId);
			setGambitResult(gambitlist);
		} catch (Exception e) {
			// A failed search goes to the caller, not an empty list that reads as no topics.
			throw e;
		}
		return gambitlist;
	}
}
