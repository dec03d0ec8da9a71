/*
 * Holds one advertisement's fields. Only setters and toString expose them, so toString is the sole
 * way to read the values back.
 */
package com.valdafen.appstore.domain;

/**
 * One advertisement of an ad area, as AppStoreAgent.getAdInfo parses it.
 */
public class AD {
	private int adId;
	private String adName;
	private String logoURL;
	private String adLocation;
	private String adDescribe;
	private String tjUrl;
	private String pkgName;

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setAdLocation(String adLocation) {
		this.adLocation = adLocation;
	}

	public void setAdDescribe(String adDescribe) {
		this.adDescribe = adDescribe;
	}

	public void setTjUrl(String tjUrl) {
		this.tjUrl = tjUrl;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	@Override
	public String toString() {
		// Null fields print as "null", e.g. id 3 with no name gives AD[id=3, name=null, ...].
		return "AD[id=" + adId + ", name=" + adName + ", logo=" + logoURL + ", location=" + adLocation
				+ ", describe=" + adDescribe + ", tjUrl=" + tjUrl + ", pkg=" + pkgName + "]";
	}
}
