/*
 * Stand-in for com.weibo.net.WeiboException of the old Sina Weibo Android SDK.
 */
package com.weibo.net;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 475022994858770424L;

	public WeiboException(String msg) {
		super(msg);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}

	public WeiboException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
