package com.valdafen.appstore.service;

/**
 * Told by the store service how an install, update or uninstall ended.
 */
public interface IInstallStatusListener {
	/** status: the app's status afterwards, as getAppStatus answers it; 0 when the work failed. */
	void onStatusChanged(String compName, int status);
}
