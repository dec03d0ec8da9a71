package com.raltenex.tvjus.getdatafrombabao;

public class ISCacheGetDataFromRaltenex {

	/**
	 * Stays null until setCache is called, and Tools.request then does no caching at all.
	 */
	private static ICacheGetDataFromRaltenex mCache = null;

	public static void setCache(ICacheGetDataFromRaltenex mCache) {
		ISCacheGetDataFromRaltenex.mCache = mCache;
	}

	public static ICacheGetDataFromRaltenex getCache() {
		return ISCacheGetDataFromRaltenex.mCache;
	}
}
