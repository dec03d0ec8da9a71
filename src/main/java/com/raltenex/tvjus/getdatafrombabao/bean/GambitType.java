package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A topic category: id, name and the number of its topics.
 */
public class GambitType extends Gambit {
	private String tpc;

	public String getTpc() {
		return tpc;
	}

	public void setTpc(String tpc) {
		this.tpc = tpc;
	}
}
