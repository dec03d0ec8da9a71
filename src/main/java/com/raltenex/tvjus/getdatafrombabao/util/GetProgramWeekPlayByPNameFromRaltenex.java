/*
 * Fetches a week of play dates for a program name on a channel id through
 * EpgImp.getProgramWeekPlayDateListByPName, after constructing a MainRegister whose IOException is
 * only printed. The list is kept in a static field, so every instance shares it and the last
 * successful call wins. flag is per instance and is set true only on success.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.epg.EpgImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetProgramWeekPlayByPNameFromRaltenex {
	private static List<ProgramWeekPlayDate> programResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone;

	public GetProgramWeekPlayByPNameFromRaltenex(Context context, boolean isPhone) {
		this.context = context;
		this.isPhone = isPhone;
	}

	public List<ProgramWeekPlayDate> getProgram(String cid, String name)
			throws Exception {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		EpgImp epg = new EpgImp();
		List<ProgramWeekPlayDate> program = new ArrayList<ProgramWeekPlayDate>();
		try {
			program = epg.getProgramWeekPlayDateListByPName(cid, name);
			setProgramResult(program);
			setFlag(true);
		} catch (Exception e) {
			// Rethrown as is, so a failed lookup leaves the shared list and flag untouched.
			throw e;
		}
		return program;

	}

	public static List<ProgramWeekPlayDate> getProgramResult() {
		return programResult;
	}

	public static void setProgramResult(List<ProgramWeekPlayDate> programResult) {
		GetProgramWeekPlayByPNameFromRaltenex.programResult = programResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
