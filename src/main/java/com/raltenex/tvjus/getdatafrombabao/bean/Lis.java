package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * One program of a day: id, name, start (epoch seconds), start time text and play state.
 */
public class Lis {
	private String pid;
	private String nm;
	private String ot;
	private String tf;
	private String ps;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getTf() {
		return tf;
	}

	public void setTf(String tf) {
		this.tf = tf;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}
}
