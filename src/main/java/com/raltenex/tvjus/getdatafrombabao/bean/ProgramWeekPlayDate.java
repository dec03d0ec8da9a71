package com.raltenex.tvjus.getdatafrombabao.bean;

import java.util.List;

/**
 * One day of a schedule: weekday name, day start in epoch seconds, and its programs.
 */
public class ProgramWeekPlayDate {
	private String df;
	private String od;
	private List<Lis> lis;

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getOd() {
		return od;
	}

	public void setOd(String od) {
		this.od = od;
	}

	public List<Lis> getLis() {
		return lis;
	}

	public void setLis(List<Lis> lis) {
		this.lis = lis;
	}
}
