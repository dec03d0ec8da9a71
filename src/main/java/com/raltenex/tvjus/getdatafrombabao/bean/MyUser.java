/*
 * Write-only holder: it takes three account strings through setters but has no getters, so nothing
 * here reads them back.
 */
package com.raltenex.tvjus.getdatafrombabao.bean;

/**
 * The user's stored account information.
 */
public class MyUser {
	private String user_bb;
	private String access_token;
	private String access_secret;

	public void setUser_bb(String user_bb) {
		this.user_bb = user_bb;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setAccess_secret(String access_secret) {
		this.access_secret = access_secret;
	}
}
