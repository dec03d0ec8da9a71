/*
 * Holds one store application's fields. Only five have getters: name, version name, version code,
 * type and package. toString prints every field.
 */
package com.valdafen.appstore.domain;

import java.util.Arrays;

/**
 * One application of the store, as AppStoreAgent parses it from an "apkList" entry.
 */
public class Component {
	private String comId;
	private String compName;
	private String versionName;
	private int versionCode;
	private String compDescribe;
	private String compDeveloper;
	private String compLogoURL;
	/**
	 * The setter keeps the caller's array itself, so later changes to that array show here.
	 */
	private String[] compPrintScreenURL;
	/**
	 * Whether the app is paid; ComponentCharge adds the price text.
	 */
	private boolean compCharge;
	private String compDownloadURL;
	private String md5;
	private String compType;
	private int compStar;
	private int compSize;
	private String compActClass;
	private String compPackage;

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setCompDescribe(String compDescribe) {
		this.compDescribe = compDescribe;
	}

	public void setCompDeveloper(String compDeveloper) {
		this.compDeveloper = compDeveloper;
	}

	public void setCompLogoURL(String compLogoURL) {
		this.compLogoURL = compLogoURL;
	}

	public void setCompPrintScreenURL(String[] compPrintScreenURL) {
		this.compPrintScreenURL = compPrintScreenURL;
	}

	public void setCompCharge(boolean compCharge) {
		this.compCharge = compCharge;
	}

	public void setCompDownloadURL(String compDownloadURL) {
		this.compDownloadURL = compDownloadURL;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getCompType() {
		return compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}

	public void setCompStar(int compStar) {
		this.compStar = compStar;
	}

	public void setCompSize(int compSize) {
		this.compSize = compSize;
	}

	public void setCompActClass(String compActClass) {
		this.compActClass = compActClass;
	}

	public String getCompPackage() {
		return compPackage;
	}

	public void setCompPackage(String compPackage) {
		this.compPackage = compPackage;
	}

	@Override
	public String toString() {
		// Versions print as name/code, such as 1.2/12. Arrays.toString prints the screenshots
		// element by element, e.g. screens=[a, b], and gives "null" for a null array.
		return "Component[id=" + comId + ", name=" + compName + ", version=" + versionName + "/" + versionCode
				+ ", describe=" + compDescribe + ", developer=" + compDeveloper + ", logo=" + compLogoURL
				+ ", screens=" + Arrays.toString(compPrintScreenURL) + ", charge=" + compCharge
				+ ", url=" + compDownloadURL + ", md5=" + md5 + ", type=" + compType + ", star=" + compStar
				+ ", size=" + compSize + ", act=" + compActClass + ", pkg=" + compPackage + "]";
	}
}
