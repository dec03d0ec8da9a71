package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A district found from an IP address.
 */
public class Distic {
	private int did;
	private String din;

	public void setDid(int did) {
		this.did = did;
	}

	public String getDin() {
		return din;
	}

	public void setDin(String din) {
		this.din = din;
	}
}
