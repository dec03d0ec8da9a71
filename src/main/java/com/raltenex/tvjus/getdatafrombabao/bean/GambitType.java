package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A topic category: id, name and the number of its topics.
 */
public class GambitType {
	private String tid;
	private String tnm;
	private String tpc;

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

	public String getTpc() {
		return tpc;
	}

	public void setTpc(String tpc) {
		this.tpc = tpc;
	}
}
