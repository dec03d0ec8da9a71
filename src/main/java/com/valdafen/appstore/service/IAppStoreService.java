/*
 * Declares the store calls. The query methods return JSON text for AppStoreAgent to parse, while
 * the install, uninstall, status and legality calls answer directly or through
 * IInstallStatusListener. Every method can throw RemoteException.
 */
package com.valdafen.appstore.service;

import android.os.RemoteException;

/**
 * The store service AppStoreAgent wraps. The query calls answer JSON text
 * {"err":0,"bd":{...}}; timeout is the call's time limit in seconds.
 */
public interface IAppStoreService {
	String getAdInfo(String adArea, int timeout) throws RemoteException;

	String getRecommendApps(int timeout) throws RemoteException;

	String getAppTypes(int timeout) throws RemoteException;

	String getAppsByType(String appType, String[] query, int pageSize, int currentPage, String orderBy, int order, int timeout) throws RemoteException;

	String getApps(String[] query, int pageSize, int currentPage, String orderBy, int order, int timeout) throws RemoteException;

	String getApkListBySearch(String keyword, int pageSize, int pageNumber, String priceType, int compType, int order, int timeout) throws RemoteException;

	String getMyApps(int pageSize, int currentPage, String orderBy, int order, int timeout) throws RemoteException;

	String getAppsByPackageNames(String[] packageNames, String orderBy, int order, int timeout) throws RemoteException;

	void installORupdateAPK(String compName, String versionName, IInstallStatusListener listener) throws RemoteException;

	void unInstall(String compName, IInstallStatusListener listener) throws RemoteException;

	/**
	 * Answers the same status value that IInstallStatusListener reports after install or uninstall
	 * work.
	 */
	int getAppStatus(String packageName, int versionCode) throws RemoteException;

	boolean isCompLegal(String compName) throws RemoteException;

	String getInstallDeal(int timeout) throws RemoteException;
}
