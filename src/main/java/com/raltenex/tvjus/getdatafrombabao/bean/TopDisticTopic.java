/*
 * Holds one district's topic entry. did and tn can be set but have no getters, while tid and ct
 * are ints with both.
 */
package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A topic ranked by its check-ins in a district.
 */
public class TopDisticTopic {
	private String did;
	private String dn;
	private int tid;
	private String tn;
	private int ct;

	public void setDid(String did) {
		this.did = did;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public int getCt() {
		return ct;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}
}
