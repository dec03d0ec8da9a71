/*
 * Fetches the week's program list for one channel id through EpgImp.getWeekProgramList, after
 * constructing a MainRegister whose IOException is printed and ignored. The list goes into a
 * static field with instance accessors, so every instance shares it and the most recent successful
 * fetch from any of them replaces it.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetWeekProgramListFromRaltenex {
	/**
	 * Shared by all instances and written only by setProgramResult, which getWeekProgram calls
	 * only after the fetch returns.
	 */
	private static List<ProgramWeekPlayDate> programResult;
	/**
	 * Becomes true only after a successful fetch, as in the other fetchers.
	 */
	private boolean flag=false;
	private Context context;
	private boolean isPhone;

	public GetWeekProgramListFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone=isPhone;
	}
	
	public List<ProgramWeekPlayDate>  getWeekProgram(String channelId) throws Exception{
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<ProgramWeekPlayDate> program = new ArrayList<ProgramWeekPlayDate>();
		try {
			program = epg.getWeekProgramList(channelId);
			setProgramResult(program);
			setFlag(true);
		} catch (Exception e) {
			throw e;
		}
		return program;
		
	}

	public List<ProgramWeekPlayDate> getProgramResult() {
		return programResult;
	}

	public void setProgramResult(List<ProgramWeekPlayDate> programResult) {
		GetWeekProgramListFromRaltenex.programResult = programResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}


}
