/*
 * Stand-in for the app's backend servers, which can't be reached here: api.example and
 * service.example (the TVInf calls on /interface/service.jsp and /tvinterface/interface/service.jsp,
 * dispatched on "nm"), interface-server.example (the same paths, probed), feedback-server.example
 * (/interface/clientService.jsp) and the network probe www.baidu.com ("/"). It also serves the
 * channel logos (/logo/...). In memory, seeded from stubs/backend/seed.json; every reply is
 * computed from the request and what the server holds. Replies are {"err":0,"bd":{...}}, or
 * {"err":n,"msg":...} on an error.
 */
package com.raltenex.stubs;

import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	private static final String[] DAY_NAMES = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private final HttpServer server;
	private final JSONObject seed;
	private final Map<String, JSONObject> channels = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> topics = new LinkedHashMap<String, JSONObject>();
	/** Check-ins: {"uid", "cid" or "tid", "did"}. */
	private final List<JSONObject> checkIns = new ArrayList<JSONObject>();
	private final Map<String, Integer> devices = new HashMap<String, Integer>();
	private final Map<String, JSONObject> stored = new HashMap<String, JSONObject>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private int nextUid;

	public BackendServer(String seedPath) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		JSONArray cs = seed.getJSONArray("channels");
		for (int i = 0; i < cs.length(); i++) {
			channels.put(cs.getJSONObject(i).getString("cid"), cs.getJSONObject(i));
		}
		JSONArray ts = seed.getJSONArray("topics");
		for (int i = 0; i < ts.length(); i++) {
			topics.put(ts.getJSONObject(i).getString("tid"), ts.getJSONObject(i));
		}
		nextUid = seed.getInt("firstUid");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static BackendServer start(String seedPath) throws IOException, JSONException {
		BackendServer s = new BackendServer(seedPath);
		s.server.start();
		return s;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the host settings in Contants at this server. */
	public void pointContants() {
		Contants.API_HOST = getUrl();
		Contants.SERVICE_HOST = getUrl();
		Contants.INTERFACE_HOST = getUrl();
		Contants.FEEDBACK_HOST = getUrl();
		Contants.PROBE_URL = getUrl() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		InputStream is = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			in.write(buf, 0, n);
		}
		String body = new String(in.toByteArray(), StandardCharsets.UTF_8);
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		try {
			if (path.startsWith("/logo/") && path.endsWith(".png")) {
				type = "image/png";
				out = logo(path);
			} else if (path.equals("/interface/service.jsp") || path.equals("/tvinterface/interface/service.jsp")) {
				out = service(body, ex).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/interface/clientService.jsp")) {
				out = feedback(body).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/")) {
				type = "text/plain";
				out = "ok".getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				out = error(404, "no such path " + path).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JSONObject error(int err, String msg) throws JSONException {
		return new JSONObject().put("err", err).put("msg", msg);
	}

	private static JSONObject ok(JSONObject bd) throws JSONException {
		return new JSONObject().put("err", 0).put("bd", bd);
	}

	private static JSONObject items(List<JSONObject> list, JSONObject bd) throws JSONException {
		int pgi = Math.max(0, bd.optInt("pgi")), pgn = bd.optInt("pgn");
		JSONArray its = new JSONArray();
		for (int i = pgi; i < list.size() && (pgn <= 0 || i < pgi + pgn); i++) {
			its.put(list.get(i));
		}
		return ok(new JSONObject().put("its", its));
	}

	private synchronized JSONObject service(String body, HttpExchange ex) throws JSONException {
		JSONObject req;
		try {
			req = new JSONObject(body);
		} catch (JSONException e) {
			return error(1, "not a TVInf request");
		}
		JSONObject bd = req.optJSONObject("bd");
		if (!"TVInf".equals(req.optString("ns")) || bd == null) {
			return error(1, "not a TVInf request");
		}
		String nm = req.optString("nm");
		String host = ex.getRequestHeaders().getFirst("Host");
		if (nm.equals("Register")) {
			String dev = bd.optString("dev");
			Integer uid = dev.length() > 0 ? devices.get(dev) : null;
			if (uid == null) {
				uid = nextUid++;
				if (dev.length() > 0) {
					devices.put(dev, uid);
				}
			}
			return ok(new JSONObject().put("uid", uid));
		} else if (nm.equals("GetChannel") || nm.equals("GetAllChannelByKey") || nm.equals("GetAllChannelByPName")) {
			String match = nm.equals("GetChannel") ? null : bd.optString(nm.equals("GetAllChannelByKey") ? "key" : "pnm");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : channels.values()) {
				if (match == null || week(c, match, nm.endsWith("PName")).length() > 0) {
					String lg = c.getString("lg");
					list.add(new JSONObject().put("cid", c.getString("cid")).put("nm", c.getString("nm"))
							.put("lg", lg.startsWith("/") ? "http://" + host + lg : lg));
				}
			}
			return items(list, bd);
		} else if (nm.equals("GetChannleEPG") || nm.equals("GetWeekEPGByKey") || nm.equals("GetWeekEPGByPName")) {
			JSONObject c = channels.get(bd.optString("cid"));
			if (c == null) {
				return error(3, "no such channel");
			}
			if (nm.equals("GetChannleEPG")) {
				return new JSONObject().put("err", 0).put("its", week(c, null, false));
			}
			boolean exact = nm.endsWith("PName");
			return ok(new JSONObject().put("its", week(c, bd.optString(exact ? "pnm" : "key"), exact)));
		} else if (nm.equals("GetRecommendTopic") || nm.equals("GetTopicByType") || nm.equals("GetTopicByProgram")
				|| nm.equals("GetTopicByName")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject t : topics.values()) {
				boolean in = nm.equals("GetRecommendTopic") ? t.optBoolean("rec")
						: nm.equals("GetTopicByType") ? t.getString("type").equals(bd.optString("tid"))
						: nm.equals("GetTopicByProgram") ? t.getString("pid").equals(bd.optString("pid"))
						: bd.optString("tnm").length() > 0 && t.getString("tnm").contains(bd.optString("tnm"));
				if (in) {
					list.add(new JSONObject().put("tid", t.getString("tid")).put("tnm", t.getString("tnm")));
				}
			}
			return items(list, bd);
		} else if (nm.equals("GetTopicType")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray types = seed.getJSONArray("types");
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = types.getJSONObject(i);
				int count = 0;
				for (JSONObject t : topics.values()) {
					if (t.getString("type").equals(type.getString("tid"))) {
						count++;
					}
				}
				list.add(new JSONObject().put("tid", type.getString("tid")).put("tnm", type.getString("tnm")).put("tpc", count));
			}
			return items(list, bd);
		} else if (nm.equals("GetProgramTopic")) {
			JSONObject c = channels.get(bd.optString("cid"));
			if (c == null) {
				return error(3, "no such channel");
			}
			JSONObject result = new JSONObject();
			JSONObject onAir = onAir(c);
			for (JSONObject t : topics.values()) {
				if (onAir != null && t.getString("pid").equals(onAir.getString("pid"))) {
					result.put("tid", t.getString("tid")).put("tnm", t.getString("tnm"));
					break;
				}
			}
			return ok(result);
		} else if (nm.equals("SignIn") || nm.equals("SignInTopic")) {
			String key = nm.equals("SignIn") ? "cid" : "tid";
			if (bd.isNull("uid")) {
				return error(2, "no uid");
			}
			if (!(nm.equals("SignIn") ? channels : topics).containsKey(bd.optString(key))) {
				return error(3, "no such " + (nm.equals("SignIn") ? "channel" : "topic"));
			}
			JSONObject district = bd.optInt("did") > 0 ? districtById(bd.optInt("did"))
					: districtByIp(ex.getRemoteAddress().getAddress().getHostAddress());
			int did = district == null ? bd.optInt("did") : district.getInt("did");
			JSONObject checkIn = new JSONObject().put("uid", bd.get("uid").toString()).put(key, bd.optString(key)).put("did", did);
			checkIns.add(checkIn);
			return ok(new JSONObject());
		} else if (nm.equals("TopDisticTopic")) {
			int did = bd.optInt("did");
			Map<String, JSONObject> ranked = new LinkedHashMap<String, JSONObject>();
			for (JSONObject ci : checkIns) {
				if (!ci.has("tid") || (did > 0 && ci.getInt("did") != did)) {
					continue;
				}
				String k = ci.getInt("did") + "/" + ci.getString("tid");
				JSONObject item = ranked.get(k);
				if (item == null) {
					JSONObject d = districtById(ci.getInt("did"));
					item = new JSONObject().put("did", String.valueOf(ci.getInt("did")))
							.put("dn", d == null ? "" : d.getString("din"))
							.put("tid", Integer.parseInt(ci.getString("tid")))
							.put("tn", topics.get(ci.getString("tid")).getString("tnm")).put("ct", 0);
					ranked.put(k, item);
				}
				item.put("ct", item.getInt("ct") + 1);
			}
			List<JSONObject> list = new ArrayList<JSONObject>(ranked.values());
			list.sort(new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("ct") - a.optInt("ct");
				}
			});
			return items(list, bd);
		} else if (nm.equals("GetDisByIP")) {
			JSONObject d = districtByIp(bd.optString("ip"));
			if (d == null) {
				return error(4, "no district for " + bd.optString("ip"));
			}
			return ok(new JSONObject().put("did", d.getInt("did")).put("din", d.getString("din")));
		} else if (nm.equals("StoreInf")) {
			if (bd.isNull("uid")) {
				return error(2, "no uid");
			}
			stored.put(bd.get("uid").toString(), bd);
			return ok(new JSONObject());
		} else if (nm.equals("ReadInf")) {
			JSONObject inf = bd.isNull("uid") ? null : stored.get(bd.get("uid").toString());
			if (inf == null) {
				return error(4, "nothing stored");
			}
			return ok(inf);
		}
		return error(9, "unknown call " + nm);
	}

	private JSONObject feedback(String body) throws JSONException {
		JSONObject fb;
		try {
			fb = new JSONObject(body);
		} catch (JSONException e) {
			return error(1, "not JSON");
		}
		if (fb.optString("text").trim().length() == 0 || fb.optString("ifid").length() == 0) {
			return error(2, "no text");
		}
		synchronized (this) {
			feedback.add(fb);
			return new JSONObject().put("err", 0);
		}
	}

	private JSONObject districtById(int did) throws JSONException {
		JSONArray ds = seed.getJSONArray("districts");
		for (int i = 0; i < ds.length(); i++) {
			if (ds.getJSONObject(i).getInt("did") == did) {
				return ds.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject districtByIp(String ip) throws JSONException {
		JSONArray ds = seed.getJSONArray("districts");
		for (int i = 0; i < ds.length(); i++) {
			if (ip.startsWith(ds.getJSONObject(i).getString("ip"))) {
				return ds.getJSONObject(i);
			}
		}
		return null;
	}

	/** Monday 00:00 of this week. */
	private static Calendar monday() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal;
	}

	private static long startOf(Calendar day, JSONObject p) throws JSONException {
		String[] hm = p.getString("t").split(":");
		return day.getTimeInMillis() / 1000 + Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
	}

	/**
	 * The channel's days Monday to Sunday of this week. With a match, only the programs whose name
	 * equals it (exact) or contains it, and only the days that have one.
	 */
	private static JSONArray week(JSONObject channel, String match, boolean exact) throws JSONException {
		JSONArray days = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		Calendar day = monday();
		JSONArray programs = channel.getJSONArray("programs");
		for (int d = 0; d < 7; d++, day.add(Calendar.DATE, 1)) {
			List<JSONObject> lis = new ArrayList<JSONObject>();
			for (int i = 0; i < programs.length(); i++) {
				JSONObject p = programs.getJSONObject(i);
				String nm = p.getString("nm");
				if (p.getString("days").indexOf('1' + d) < 0 || (match != null
						&& (match.length() == 0 || (exact ? !nm.equals(match) : !nm.contains(match))))) {
					continue;
				}
				long ot = startOf(day, p);
				long end = ot + p.getInt("len") * 60L;
				lis.add(new JSONObject().put("pid", p.getString("pid")).put("nm", nm).put("ot", ot)
						.put("tf", p.getString("t")).put("ps", now < ot ? 2 : now < end ? 1 : 0));
			}
			if (match != null && lis.isEmpty()) {
				continue;
			}
			lis.sort(new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(a.optLong("ot"), b.optLong("ot"));
				}
			});
			days.put(new JSONObject().put("df", DAY_NAMES[d]).put("od", day.getTimeInMillis() / 1000)
					.put("lis", new JSONArray(lis)));
		}
		return days;
	}

	/** The channel's program airing now, or null. */
	private static JSONObject onAir(JSONObject channel) throws JSONException {
		JSONArray days = week(channel, null, false);
		long now = System.currentTimeMillis() / 1000;
		for (int d = 0; d < days.length(); d++) {
			JSONArray lis = days.getJSONObject(d).getJSONArray("lis");
			for (int i = 0; i < lis.length(); i++) {
				if (lis.getJSONObject(i).getInt("ps") == 1) {
					return lis.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** A plain square in a colour of its own for each logo path. */
	private static byte[] logo(String path) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
