/*
 * Fetches a single ProgramGambit for a key id through GambitImp.getProgramGambit, after
 * constructing a MainRegister whose IOException is printed and ignored. The result lands in a
 * static field shared by all instances, though its getter and setter are instance methods. flag is
 * per instance and turns true only when that instance's fetch completes without throwing.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.ProgramGambit;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;

public class GetProgramGambitFromRaltenex {
	private static ProgramGambit programResult;
	private boolean flag=false;
	private Context context;
	private boolean isPhone;

	public GetProgramGambitFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone=isPhone;
	}
	
	public ProgramGambit getProgram(String keyid) throws Exception{
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GambitImp gambitimp = new GambitImp();
		ProgramGambit program = new ProgramGambit();
		try {
			program = gambitimp.getProgramGambit(keyid);
			setProgramResult(program);
			setFlag(true);
		} catch (Exception e) {
			// On failure neither programResult nor flag is touched, so readers still see the
			// previous program.
			throw e;
		}
		return program;
		
	}
	
	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ProgramGambit getProgramResult() {
		return programResult;
	}

	public void setProgramResult(ProgramGambit programResult) {
		GetProgramGambitFromRaltenex.programResult = programResult;
	}
}
