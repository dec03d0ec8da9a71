/*
 * Stand-in for com.weibo.net.WeiboDialogListener of the old Sina Weibo Android SDK: the outcome
 * of a sign-in. onComplete's Bundle holds access_token and expires_in (seconds).
 */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
