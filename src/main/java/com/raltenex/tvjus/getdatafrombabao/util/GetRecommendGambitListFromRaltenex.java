/*
 * Fetches the recommended topic list from GambitImp.getRecommendGambitList, which takes no paging
 * or filter arguments. A MainRegister is constructed first, and any IOException from it is printed
 * and ignored. The list is stored in a static field behind instance accessors, so all instances
 * see the latest successful fetch, while flag is per instance.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetRecommendGambitListFromRaltenex {
	private static List<Gambit> recommendResult;
	private boolean flag=false;
	private Context context;
	private boolean isPhone;

	public  GetRecommendGambitListFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone=isPhone;
	}
	
	public List<Gambit> getRecommend() throws Exception{
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		List<Gambit> gambitlist = new ArrayList<Gambit>();
		try {
			gambitlist = gambitimp.getRecommendGambitList();
			setRecommendResult(gambitlist);
			setFlag(true);
		} catch (Exception e) {
			// Rethrown unchanged, which skips the stores above, so the previous shared list
			// survives.
			throw e;
		}
		return gambitlist;
		
	}

	public List<Gambit> getRecommendResult() {
		return recommendResult;
	}

	public void setRecommendResult(List<Gambit> recommendResult) {
		GetRecommendGambitListFromRaltenex.recommendResult = recommendResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
