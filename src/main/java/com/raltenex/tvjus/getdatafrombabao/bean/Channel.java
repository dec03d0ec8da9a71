/*
 * Plain holder for a channel's three string fields, set through setters and read back unchanged by
 * getters; nothing is checked.
 */
package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * A channel: id, name and logo URL.
 */
public class Channel {
	private String cid;
	private String nm;
	private String lg;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public String getLg() {
		return lg;
	}

	public void setLg(String lg) {
		this.lg = lg;
	}
}
