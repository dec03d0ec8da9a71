/*
 * Stand-in for the app store's service (IAppStoreService), which can't be had here. It answers
 * from the small catalogue stubs/valdafen/appstore.json, in memory, and keeps what it has
 * installed. It answers unpaid: isCompLegal is always false.
 */
package com.valdafen.stubs;

import com.valdafen.appstore.agent.AppStoreAgent;
import com.valdafen.appstore.service.IAppStoreService;
import com.valdafen.appstore.service.IInstallStatusListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists are paged (pages count from 1), sorted by the named int field of an entry ("dnc": the
 * download count) ascending when order is 0, descending otherwise, and carry "tpn", the number of
 * pages. A query matches an app when each of its words is in the app's name or description.
 */
public class AppStoreServiceStub implements IAppStoreService {
	public static final String CATALOGUE = "stubs/valdafen/appstore.json";

	private final JSONObject catalogue;
	private final List<JSONObject> apps = new ArrayList<JSONObject>();
	/** Installed version code by package. */
	private final Map<String, Integer> installed = new HashMap<String, Integer>();

	public AppStoreServiceStub() {
		try {
			catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8));
			JSONArray all = catalogue.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				apps.add(all.getJSONObject(i));
			}
			JSONObject seed = catalogue.getJSONObject("installed");
			for (java.util.Iterator<String> it = seed.keys(); it.hasNext();) {
				String pkg = it.next();
				installed.put(pkg, seed.getInt(pkg));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getAdInfo(String adArea, int timeout) {
		JSONArray ads = new JSONArray();
		JSONArray all = catalogue.optJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("area").equals(adArea)) {
				ads.put(all.optJSONObject(i));
			}
		}
		return reply("ads", ads, -1);
	}

	public String getRecommendApps(int timeout) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : apps) {
			if (app.optBoolean("rec")) {
				found.add(app);
			}
		}
		return page(found, 0, 1, null, 0);
	}

	public String getAppTypes(int timeout) {
		return reply("tlist", catalogue.optJSONArray("types"), -1);
	}

	public String getAppsByType(String appType, String[] query, int pageSize, int currentPage, String orderBy, int order, int timeout) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : matching(query)) {
			JSONArray typ = app.optJSONArray("typ");
			for (int i = 0; i < typ.length(); i++) {
				JSONObject t = typ.optJSONObject(i);
				if (appType.equals(t.optString("NM", t.optString("DEVEL_NAME")))) {
					found.add(app);
					break;
				}
			}
		}
		return page(found, pageSize, currentPage, orderBy, order);
	}

	public String getApps(String[] query, int pageSize, int currentPage, String orderBy, int order, int timeout) {
		return page(matching(query), pageSize, currentPage, orderBy, order);
	}

	/** priceType "free" or "charge" filters on the price, any other takes both; compType 0 takes every type. */
	public String getApkListBySearch(String keyword, int pageSize, int pageNumber, String priceType, int compType, int order, int timeout) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : matching(keyword == null ? null : new String[] { keyword })) {
			int price = app.optInt("Price");
			if ("free".equals(priceType) && price > 0 || "charge".equals(priceType) && price == 0) {
				continue;
			}
			boolean typeFits = compType == 0;
			JSONArray typ = app.optJSONArray("typ");
			for (int i = 0; i < typ.length(); i++) {
				typeFits |= typ.optJSONObject(i).optInt("ID") == compType;
			}
			if (typeFits) {
				found.add(app);
			}
		}
		return page(found, pageSize, pageNumber, "dnc", order);
	}

	public String getMyApps(int pageSize, int currentPage, String orderBy, int order, int timeout) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : apps) {
			if (installed.containsKey(app.optString("pkg"))) {
				found.add(app);
			}
		}
		return page(found, pageSize, currentPage, orderBy, order);
	}

	public String getAppsByPackageNames(String[] packageNames, String orderBy, int order, int timeout) {
		List<String> wanted = Arrays.asList(packageNames);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : apps) {
			if (wanted.contains(app.optString("pkg"))) {
				found.add(app);
			}
		}
		return page(found, 0, 1, orderBy, order);
	}

	/** Installs the catalogue's free app of that name and version (nothing is paid for here); the listener hears its new status, or 0. */
	public void installORupdateAPK(String compName, String versionName, IInstallStatusListener listener) {
		JSONObject app = byName(compName);
		int status = 0;
		if (app != null && app.optString("vershow").equals(versionName) && app.optInt("Price") == 0) {
			installed.put(app.optString("pkg"), Integer.parseInt(app.optString("ver")));
			status = AppStoreAgent.NEED_UN_INSTALL;
		}
		listener.onStatusChanged(compName, status);
	}

	public void unInstall(String compName, IInstallStatusListener listener) {
		JSONObject app = byName(compName);
		int status = 0;
		if (app != null && installed.remove(app.optString("pkg")) != null) {
			status = AppStoreAgent.NEED_INSTALL;
		}
		listener.onStatusChanged(compName, status);
	}

	public int getAppStatus(String packageName, int versionCode) {
		Integer have = installed.get(packageName);
		if (have == null) {
			return AppStoreAgent.NEED_INSTALL;
		}
		return have < versionCode ? AppStoreAgent.NEED_UPDATE : AppStoreAgent.NEED_UN_INSTALL;
	}

	/** Nothing is paid for here. */
	public boolean isCompLegal(String compName) {
		return false;
	}

	public String getInstallDeal(int timeout) {
		try {
			return reply("value", catalogue.getString("deal"), -1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject byName(String compName) {
		for (JSONObject app : apps) {
			if (app.optString("na").equals(compName)) {
				return app;
			}
		}
		return null;
	}

	private List<JSONObject> matching(String[] query) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject app : apps) {
			boolean all = true;
			for (int i = 0; query != null && i < query.length; i++) {
				String word = query[i].toLowerCase();
				all &= (app.optString("na") + " " + app.optString("des")).toLowerCase().contains(word);
			}
			if (all) {
				found.add(app);
			}
		}
		return found;
	}

	/** pageSize 0 or less: one page with everything. */
	private String page(List<JSONObject> found, int pageSize, int currentPage, final String orderBy, final int order) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(found);
		if (orderBy != null) {
			Collections.sort(sorted, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					int c = Integer.compare(a.optInt(orderBy), b.optInt(orderBy));
					return order == 0 ? c : -c;
				}
			});
		}
		int size = pageSize > 0 ? pageSize : Math.max(sorted.size(), 1);
		int pages = (sorted.size() + size - 1) / size;
		int from = Math.min(Math.max(currentPage - 1, 0) * size, sorted.size());
		return reply("apkList", new JSONArray(sorted.subList(from, Math.min(from + size, sorted.size()))), pages);
	}

	/** {"err":0,"bd":{name:value}}, with "tpn" when pages is not negative. */
	private String reply(String name, Object value, int pages) {
		try {
			JSONObject bd = new JSONObject().put(name, value);
			if (pages >= 0) {
				bd.put("tpn", pages);
			}
			return new JSONObject().put("err", 0).put("bd", bd).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
