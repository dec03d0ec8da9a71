/*
 * Wraps a remote app-store service binder and turns its JSON string replies into domain objects
 * for the UI. Query methods call the binder with the shared TIMEOUT and pass the reply to one of
 * three parsers: json2Components for Component lists, getAppListByCharge for ComponentCharge lists
 * with price text, and json2CompType for categories. Remote and JSON errors are logged and most
 * query methods then return null instead of throwing. getAppListByCharge also writes the reply's
 * "tpn" into searchTpn, so getSearchTpn reports the value from the last such parse. Install,
 * uninstall, status and legality calls forward straight to the binder.
 */
package com.valdafen.appstore.agent;

import android.os.RemoteException;
import android.util.Log;

import com.valdafen.appstore.domain.AD;
import com.valdafen.appstore.domain.Component;
import com.valdafen.appstore.domain.ComponentCharge;
import com.valdafen.appstore.domain.ComponentSort;
import com.valdafen.appstore.service.IAppStoreService;
import com.valdafen.appstore.service.IInstallStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreAgent {
	public static final String TAG = AppStoreAgent.class.getName();
	/**
	 * Sent with every query call to the binder; the install, uninstall, status and legality calls
	 * do not take it.
	 */
	private static final int TIMEOUT = 5;
	
	/**
	 * Query methods check this for null before use; the install, uninstall, status and legality
	 * methods call it directly, so a null binder gives a NullPointerException there.
	 */
	private IAppStoreService binder;
	
	public static final int NEED_INSTALL = 1;
	public static final int NEED_UPDATE = 2;
	public static final int NEED_UN_INSTALL = 3;
	
	
	public AppStoreAgent(IAppStoreService binder) {
		super();
		this.binder = binder;
	}
	
	/**
	 * Returns null when the binder or the reply is null or a remote or JSON error occurs, but an
	 * empty list when "err" is non-zero. Otherwise it builds one AD per element of bd.ads.
	 */
	public List<AD> getAdInfo(String adArea) {
		List<AD> ads=new ArrayList<AD>();
		try {
			if(this.binder==null){
				return null;
			}
			String jsonString = this.binder.getAdInfo(adArea,TIMEOUT);
			if(jsonString==null)
			{
				return null;
			}
			JSONObject reqJson=new JSONObject(jsonString);
			if(reqJson.getInt("err")==0)
			{
				JSONObject jsonObject = reqJson.getJSONObject("bd");
				int length=jsonObject.getJSONArray("ads").length();	
				JSONObject jsonPgrpInfoObject;
				for (int i = 0; i < length; i++) {
					jsonPgrpInfoObject=(JSONObject) jsonObject.getJSONArray("ads").get(i);
					AD advertisement=new AD();
					advertisement.setAdId(jsonPgrpInfoObject.getInt("id"));
					advertisement.setAdName(jsonPgrpInfoObject.getString("nm"));
					advertisement.setLogoURL(jsonPgrpInfoObject.getString("url"));
					advertisement.setAdLocation(jsonPgrpInfoObject.getString("ac"));
					advertisement.setAdDescribe(jsonPgrpInfoObject.getString("ds"));
					advertisement.setTjUrl(jsonPgrpInfoObject.getString("tjUrl"));
					
					// "pkg" is the only optional key. A missing "id", "nm", "url", "ac", "ds" or
					// "tjUrl" throws JSONException, and the whole result becomes null.
					if(jsonPgrpInfoObject.has("pkg")){
						advertisement.setPkgName(jsonPgrpInfoObject.getString("pkg"));
					}
					Log.i(TAG, advertisement.toString());
						ads.add(advertisement);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "AGENT_AD_ERROR:"+e.getMessage());
			// Ads already parsed are dropped, so callers see either the full list or null.
			ads=null;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "AGENT_AD_ERROR:"+e.getMessage());
			ads=null;
		}
		return ads;
	}


	
	/**
	 * Null when the binder is missing or the call fails; otherwise whatever json2Components
	 * returns, which is also null for a non-zero "err".
	 */
	public List<Component> getRecommendApps() {
		List<Component> comps = null;
		try {
			if (this.binder != null) {
				String jsonString = this.binder.getRecommendApps(TIMEOUT);
				comps = json2Components(jsonString);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "AGENT_RECOMMAND_ERROR:"+e.getMessage());
		}
		return comps;
	}


	public List<ComponentSort> getAppTypes() {
		List<ComponentSort> compSort = null;
		try {
			if (binder != null) {
				String jsonString = binder.getAppTypes(TIMEOUT);
				compSort = json2CompType(jsonString);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APP_TYPES_ERROR:"+e.getMessage());
		}
		return compSort;
	}
	
	/**
	 * Parsed as ComponentCharge, so each successful call also updates searchTpn. The "dnc"
	 * argument is fixed for every call.
	 */
	public List<ComponentCharge> getAppsByType(String appType,String[] query,
			 int pageSize, int currentPage, int order) {
		List<ComponentCharge> comps = null;
		try {
			if (binder == null) {
				return null;
			}
			String jsonString = binder.getAppsByType(appType, query, pageSize, currentPage, "dnc", order,TIMEOUT);
			comps = getAppListByCharge(jsonString);
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APP_BY_TYPE_ERROR:"+e.getMessage());
		}
		return comps;
	}

	/**
	 * Same request shape as getAppsByType without a type. It is parsed by json2Components, so no
	 * price text is kept and searchTpn is not touched.
	 */
	public List<Component> getApps(String[] query,int pageSize,int currentPage,int order) {
		List<Component> comps = null;
		try {
			if (binder == null) {
				return null;
			}
			String jsonString = binder.getApps(query, pageSize, currentPage, "dnc",order,TIMEOUT);
			comps = json2Components(jsonString);
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APPS_ERROR:"+e.getMessage());
		}
		return comps;
	}

	public List<ComponentCharge> getAppListBySearch(String _keyword, int _pagesize, int _pagenumber, String _priceType, int _compType, int _order){
		List<ComponentCharge> comps = null;
		if (binder == null) {
			return null;
		}
		try {
			String jsonString = binder.getApkListBySearch(_keyword, _pagesize, _pagenumber, _priceType, _compType, _order,TIMEOUT);
			comps = getAppListByCharge(jsonString);
		}catch (Exception e) {
			Log.e(TAG, "ERROR_JSON_COMPONENTS:" + e.getMessage());
		}
		return comps;
	}

	
	/**
	 * Shared parser for the charge-list replies. It returns null when "err" is non-zero or when
	 * any exception is thrown, such as a malformed reply or a missing key. Partial results are
	 * never returned.
	 */
	public List<ComponentCharge> getAppListByCharge(String jsonString){
		try {
			List<ComponentCharge> comps=new ArrayList<ComponentCharge>();
			JSONObject reqJson = new JSONObject(jsonString);
			JSONObject jsonObject;
			if (reqJson.getInt("err") == 0) {
				jsonObject = reqJson.getJSONObject("bd");
				// Written before the entries are parsed, so a later failing entry still leaves the
				// new total in place even though null is returned.
				searchTpn = jsonObject.getInt("tpn");
				int length=jsonObject.getJSONArray("apkList").length();
				JSONObject child;
				JSONObject grandSon;
				for (int i = 0; i < length; i++) {
					ComponentCharge comp = new ComponentCharge();
					child=(JSONObject) jsonObject.getJSONArray("apkList").get(i);
					comp.setComId(child.getString("id"));
					comp.setCompName(child.getString("na"));
					comp.setVersionName(child.getString("vershow"));
					// "ver" arrives as a string. A non-numeric value throws NumberFormatException,
					// which the generic catch below turns into null.
					comp.setVersionCode(Integer.parseInt(child.getString("ver")));
					comp.setCompDescribe(child.getString("des"));
					
					// The int price is stored as decimal text, for example 300 becomes "300". The
					// same value decides the charge flag: 300 sets it true and 0 sets it false.
					comp.setCompPrice(String.valueOf(child.getInt("Price")));
					
					comp.setCompDeveloper(child.getString("pro"));
					comp.setCompLogoURL(child.getString("ico"));
					JSONArray grandChild=child.getJSONArray("Imgs");
					String imgs[]=new String[grandChild.length()];
					for (int j = 0; j < grandChild.length(); j++) {
						imgs[j]=(String) grandChild.get(j);
					}
					comp.setCompPrintScreenURL(imgs);
					comp.setCompCharge(child.getInt("Price")>0?true:false);
					comp.setCompDescribe(child.getString("des"));
					comp.setCompDownloadURL(child.getString("url"));
					comp.setMd5(child.getString("md5"));
					JSONArray grandSons=child.getJSONArray("typ");
					// Each type object contributes "NM", or "DEVEL_NAME" if "NM" is absent,
					// followed by "|", and the trailing "|" is then cut off. For example
					// [{NM:"Game"},{DEVEL_NAME:"X"}] gives "Game|X". If no element has either key,
					// the type is left unset, while an empty array gives "unknow".
					if(grandSons.length()>0){
						StringBuffer tempType=new StringBuffer();
						for (int j = 0; j < grandSons.length(); j++) {
							grandSon=grandSons.getJSONObject(j);
							if(grandSon.has("NM")){
								tempType.append(grandSon.getString("NM")+"|");
							}else if(grandSon.has("DEVEL_NAME")){
								tempType.append(grandSon.getString("DEVEL_NAME")+"|");
							}
						}
						if(tempType.toString().length()>1){
							comp.setCompType(tempType.toString().substring(0, tempType.toString().length()-1));
						}
					}else{
						comp.setCompType("unknow");
					}
					comp.setCompStar(child.getInt("grd"));
					comp.setCompSize(child.getInt("size"));
					comp.setCompActClass(child.getString("lagh"));
					comp.setCompPackage(child.getString("pkg"));
					Log.i(TAG, comp.toString());
					comps.add(comp);
				}
				// The only return of a list; a non-zero "err" falls through to the null below.
				return comps;
			}
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Paged "my apps" list with the order fixed at 0, parsed with price text and updating
	 * searchTpn.
	 */
	public List<ComponentCharge> getMyApps(int pageSize,int currentPage){
		List<ComponentCharge> comps = null;
		try {
			if (binder == null) {
				return null;
			}
			String jsonString = binder.getMyApps(pageSize, currentPage, "dnc",0,TIMEOUT);
			comps = getAppListByCharge(jsonString);
			
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "AGENT_GET_MY_APP:"+e.getMessage());
		}
		return comps;
	}
	
	/**
	 * Asks for page 1 with a page size of 9 and parses the reply into plain Component objects.
	 */
	public List<Component> getMyApps(int order) {
		List<Component> comps = null;
		try {
			if (binder == null) {
				return null;
			}
			String jsonString = binder.getMyApps(9, 1, "dnc",order, TIMEOUT);
			comps = json2Components(jsonString);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "AGENT_GET_MY_APP:"+e.getMessage());
		}
		return comps;
	}
	
	
	public List<Component> getAppsByPackageNames(String[] packageNames,int order){
		List<Component> comps = null;
		try{
			if(binder!=null){
				String jsonString=binder.getAppsByPackageNames(packageNames, "dnc", order, TIMEOUT);
				comps = json2Components(jsonString);
			}
		}catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APPS_BY_PKG_ERROR:"+e.getMessage());
		}
		return comps;
	}
	
	
	/**
	 * Wraps the single name in a one-element array with order 1 and returns the first parsed
	 * entry, or null when none came back or the call failed.
	 */
	public Component getAppByPackage(String packageName){
		Component comp = null;
		try{
			if(binder==null){
				return null;
			}
			String jsonString=binder.getAppsByPackageNames(new String[]{packageName}, "dnc", 1, TIMEOUT);
			List<Component> comps=json2Components(jsonString);
			if(comps!=null&&comps.size()>0){
				comp=comps.get(0);
			}
		}catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APP_BY_PKG_ERROR:"+e.getMessage());
		}
		return comp;
	}
	
	
	public void installORupdateAPK(Component compItemObject,IInstallStatusListener appStatusListener){
		try {
			// Concatenating with "" makes the version a String, so a null version name is sent as
			// "null". Only RemoteException is caught.
			binder.installORupdateAPK(compItemObject.getCompName(),compItemObject.getVersionName()+"",appStatusListener);
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_INSTALL_OR_UPDATE_ERROR:"+e.getMessage());
		}
	}
	
	
	public void unInstall(Component compItemObject,IInstallStatusListener appStatusListener){
		try {
			binder.unInstall(compItemObject.getCompName(), appStatusListener);
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_UNINSTALL_ERROR:"+e.getMessage());
		}
	}
	
	
	/**
	 * Identified by package and version code. It returns 0 when the remote call fails, and the
	 * meaning of other values comes from the service.
	 */
	public int getAppStatus(Component compItemObject){
		int status=0;
		try {
			Log.i(TAG, compItemObject.toString());
			status=binder.getAppStatus(compItemObject.getCompPackage(), compItemObject.getVersionCode());
			
			Log.i(TAG, "iiiiiiiiiiiiiii:"+status);
				
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_GET_APP_STATUS_ERROR:"+e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * A RemoteException leaves the result false.
	 */
	public boolean isCompLegal(Component compItemObject){
		boolean isLegal=false;
		try {
			isLegal=binder.isCompLegal(compItemObject.getCompName());
		} catch (RemoteException e) {
			Log.e(TAG, "AGENT_COMP_LEGAL_ERROR:"+e.getMessage());
		}
		return isLegal;
	}
	
	
	/**
	 * Null input gives null, a non-zero "err" gives an empty list, and a JSON error gives null.
	 * Id, Name and Logo are read with toString(), so numeric values are accepted as text, and Logo
	 * is stored in the "other" field.
	 */
	private List<ComponentSort> json2CompType(String jsonString) {
		if(jsonString==null){
			return null;
		}
		List<ComponentSort> compSort = new ArrayList<ComponentSort>();
		try {
			JSONObject reqJson = new JSONObject(jsonString);
			Log.i(TAG, "err:"+reqJson.getInt("err"));
			if (reqJson.getInt("err") == 0) {
				JSONObject jsonObject = reqJson.getJSONObject("bd");
				int length = jsonObject.getJSONArray("tlist").length();
				for (int i = 0; i < length; i++) {
					ComponentSort type = new ComponentSort();
					JSONObject jsonPgrpInfoObject = (JSONObject) jsonObject.getJSONArray("tlist").get(i);
					type.setTypeId(jsonPgrpInfoObject.get("Id").toString());
					type.setTypeName(jsonPgrpInfoObject.get("Name").toString());
					type.setOther(jsonPgrpInfoObject.get("Logo").toString());
					Log.i(TAG, type.toString());
					compSort.add(type);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "AGENT_GET_TYPES_ERROR:"+e.getMessage());
			compSort=null;
		}
		return compSort;
	}
	
	
	/**
	 * Mirrors getAppListByCharge but builds Component without price text or a searchTpn update.
	 * Only JSONException is caught, so a non-numeric "ver" throws NumberFormatException out to the
	 * caller, whose catch handles only RemoteException.
	 */
	private List<Component> json2Components(String jsonString) {
		if(jsonString==null){
			return null;
		}
		List<Component> comps = new ArrayList<Component>();
		try {
			JSONObject reqJson = new JSONObject(jsonString);
			JSONObject jsonObject;
			if (reqJson.getInt("err") == 0) {
				jsonObject = reqJson.getJSONObject("bd");
				int length=jsonObject.getJSONArray("apkList").length();
				JSONObject child;
				JSONObject grandSon;
				for (int i = 0; i < length; i++) {
					Component comp = new Component();
					child=(JSONObject) jsonObject.getJSONArray("apkList").get(i);
					comp.setComId(child.getString("id"));
					comp.setCompName(child.getString("na"));
					comp.setVersionName(child.getString("vershow"));
					comp.setVersionCode(Integer.parseInt(child.getString("ver")));
					comp.setCompDescribe(child.getString("des"));
					comp.setCompDeveloper(child.getString("pro"));
					comp.setCompLogoURL(child.getString("ico"));
					JSONArray grandChild=child.getJSONArray("Imgs");
					String imgs[]=new String[grandChild.length()];
					for (int j = 0; j < grandChild.length(); j++) {
						imgs[j]=(String) grandChild.get(j);
					}
					comp.setCompPrintScreenURL(imgs);
					comp.setCompCharge(child.getInt("Price")>0?true:false);
					comp.setCompDescribe(child.getString("des"));
					comp.setCompDownloadURL(child.getString("url"));
					comp.setMd5(child.getString("md5"));
					JSONArray grandSons=child.getJSONArray("typ");
					int typeLength=grandSons.length();
					// Same type-joining rule as in getAppListByCharge.
					if(typeLength>0){
						StringBuffer tempType=new StringBuffer();
						for (int j = 0; j < typeLength; j++) {
							grandSon=grandSons.getJSONObject(j);
							if(grandSon.has("NM")){
								tempType.append(grandSon.getString("NM")+"|");
							}else if(grandSon.has("DEVEL_NAME")){
								tempType.append(grandSon.getString("DEVEL_NAME")+"|");
							}
						}
						if(tempType.toString().length()>1){
							comp.setCompType(tempType.toString().substring(0, tempType.toString().length()-1));
						}
					}else{
						comp.setCompType("unknow");
					}
					comp.setCompStar(child.getInt("grd"));
					comp.setCompSize(child.getInt("size"));
					comp.setCompActClass(child.getString("lagh"));
					comp.setCompPackage(child.getString("pkg"));
					Log.i(TAG, comp.toString());
					comps.add(comp);
				}
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			comps=null;
			Log.e(TAG, "ERROR_JSON_COMPONENTS:"+e.getMessage());
		}
		return comps;
	}
	
	/**
	 * Total taken from the last charge-list reply with "err" 0; it starts at 0 before any such
	 * reply.
	 */
	public int searchTpn = 0;
	public int getSearchTpn(){
		return searchTpn;
	}


	/**
	 * Reads bd.value without checking "err". A missing binder or a JSON error each give a fixed
	 * message string, while a remote error or a null reply give null.
	 */
	public String getInstallDeal() {
		String value=null;
		try {
			if(this.binder==null){
				value="获取安装协议失败.";
			}else{
				String jsonString = this.binder.getInstallDeal(TIMEOUT);
				if(jsonString!=null){
					JSONObject jsonObject = new JSONObject(jsonString);
					jsonObject = jsonObject.getJSONObject("bd");
					value=jsonObject.getString("value");
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			value="解析出错.";
		}
		return value;
	}

}
