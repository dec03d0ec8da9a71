/*
 * Holds a topic's id and name as strings; GambitType and ProgramGambit extend it.
 */
package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A topic: id and name.
 */
public class Gambit {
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
