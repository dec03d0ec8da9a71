/*
 * Stand-in for com.weibo.net.DialogError of the old Sina Weibo Android SDK: a sign-in that could
 * not reach its server.
 */
package com.weibo.net;

public class DialogError extends Throwable {
	private static final long serialVersionUID = -992704825747001028L;

	public DialogError(String message) {
		super(message);
	}
}
