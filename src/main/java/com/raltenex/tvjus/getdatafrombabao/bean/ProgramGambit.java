package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * The topic of the program airing now on a channel; tid and tnm stay null when there is none.
 */
public class ProgramGambit {
	private String tid;
	private String tnm;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTnm() {
		return tnm;
	}

	public void setTnm(String tnm) {
		this.tnm = tnm;
	}
}
