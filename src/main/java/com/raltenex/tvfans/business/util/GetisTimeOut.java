package com.raltenex.tvfans.business.util;

import android.app.Activity;

import com.raltenex.tvjus.getdatafrombabao.util.Tools;

/**
 * The tab host's network check: getisConnect() runs Tools.isNetworkReachable on a worker (it shows
 * the timeout toast itself), getIsConnectResult() gives its outcome.
 */
public class GetisTimeOut {
	private Activity activity;
	private boolean isConnect;

	public GetisTimeOut(Activity activity) {
		this.activity = activity;
	}

	public void getisConnect() {
		isConnect = Tools.isNetworkReachable(activity);
	}

	public boolean getIsConnectResult() {
		return isConnect;
	}
}
