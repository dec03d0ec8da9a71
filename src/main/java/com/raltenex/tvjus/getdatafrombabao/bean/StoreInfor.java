package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * Information StoreInfImp stores for a user.
 */
public class StoreInfor {
	private String inf = "";
	private int did;
	private String din = "";
	private String mp = "";

	public String getInf() {
		return inf;
	}

	public void setInf(String inf) {
		this.inf = inf;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getDin() {
		return din;
	}

	public void setDin(String din) {
		this.din = din;
	}

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}
}
