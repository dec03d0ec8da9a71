/*
 * Read-only holder: three strings start empty rather than null, did starts at 0, and no setter
 * changes them.
 */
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

	public int getDid() {
		return did;
	}

	public String getDin() {
		return din;
	}

	public String getMp() {
		return mp;
	}
}
