/*
 * Stand-in for the Weibo API server (https://api.weibo.com/2/ and its oauth2/access_token), which
 * can't be reached here. JDK HttpServer on 127.0.0.1, in memory, seeded from stubs/weibo/seed.json:
 * users with their logins and tokens, statuses (pictures, reposts), comments, follows,
 * favourites. Every reply is computed from what it holds: counts, the following flag, pages and
 * cursors. Uploaded pictures are served back under /pic/. Errors come as {"error", "error_code"}
 * with a 4xx status.
 */
package com.raltenex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboSignIn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboServer implements HttpHandler {
	public static final String SEED = "stubs/weibo/seed.json";

	private static class Account {
		long id;
		String login, password, screenName, location, description;
	}

	private static class Post {
		long id, uid, retweetedId, time;
		String text, picId;
		boolean deleted;
	}

	private static class Reply {
		long id, uid, statusId, time;
		String text;
	}

	private static class Fav {
		long uid, statusId, time;
	}

	/** An error reply. */
	private static class ApiError extends Exception {
		private static final long serialVersionUID = 1L;
		final int http, code;

		ApiError(int http, int code, String error) {
			super(error);
			this.http = http;
			this.code = code;
		}
	}

	private final Map<Long, Account> users = new LinkedHashMap<Long, Account>();
	private final Map<String, long[]> tokens = new HashMap<String, long[]>(); // uid, expiry ms
	private final List<long[]> follows = new ArrayList<long[]>(); // follower, followed; oldest first
	private final List<Post> posts = new ArrayList<Post>(); // oldest first
	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Fav> favs = new ArrayList<Fav>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private long nextId = 3500000000000001L;
	private HttpServer server;
	private String base;

	public WeiboServer(String seedPath) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(seedPath).toPath()),
				StandardCharsets.UTF_8));
		long now = System.currentTimeMillis();
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Account u = new Account();
			u.id = o.getLong("id");
			u.login = o.getString("login");
			u.password = o.getString("password");
			u.screenName = o.getString("screen_name");
			u.location = o.optString("location");
			u.description = o.optString("description");
			users.put(u.id, u);
		}
		a = seed.getJSONArray("tokens");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			tokens.put(o.getString("token"), new long[] { o.getLong("uid"), now + o.getLong("expires_in") * 1000 });
		}
		a = seed.getJSONArray("follows");
		for (int i = 0; i < a.length(); i++) {
			follows.add(new long[] { a.getJSONArray(i).getLong(0), a.getJSONArray(i).getLong(1) });
		}
		a = seed.getJSONArray("statuses");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Post p = addPost(o.getLong("uid"), o.getString("text"), now - o.getLong("minutes_ago") * 60000);
			p.deleted = o.optBoolean("deleted");
			if (o.has("repost"))
				p.retweetedId = posts.get(o.getInt("repost")).id;
		}
		a = seed.getJSONArray("comments");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			addReply(o.getLong("uid"), posts.get(o.getInt("status")).id, o.getString("text"),
					now - o.getLong("minutes_ago") * 60000);
		}
		a = seed.getJSONArray("favorites");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Fav f = new Fav();
			f.uid = o.getLong("uid");
			f.statusId = posts.get(o.getInt("status")).id;
			f.time = now - o.getLong("minutes_ago") * 60000;
			favs.add(f);
		}
	}

	/** Starts a server from stubs/weibo/seed.json on a free port of 127.0.0.1. */
	public static WeiboServer start() throws Exception {
		WeiboServer s = new WeiboServer(SEED);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s);
		s.server.start();
		s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
		return s;
	}

	/** Points Weibo.SERVER and the sign-in stand-in at this server, signing in as login. */
	public void pointClient(String login) {
		Weibo.SERVER = base + "/2/";
		WeiboSignIn.URL = base + "/oauth2/access_token";
		for (Account u : users.values()) {
			if (u.login.equals(login)) {
				WeiboSignIn.ACCOUNT = u.login;
				WeiboSignIn.PASSWORD = u.password;
			}
		}
	}

	public String getBase() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			if (path.startsWith("/pic/") && pictures.containsKey(path.substring(5))) {
				out = pictures.get(path.substring(5));
				type = "image/jpeg";
			} else if (path.startsWith("/avatar/")) {
				// A plain square whose colour follows the user id.
				BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(new Color(path.hashCode() & 0x7f7f7f));
				g.fillRect(0, 0, 32, 32);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				out = png.toByteArray();
				type = "image/png";
			} else {
				out = route(ex, path).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (ApiError e) {
			status = e.http;
			out = error(e);
		} catch (JSONException e) {
			throw new IOException(e);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = error(new ApiError(500, 10001, "system error: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] error(ApiError e) throws IOException {
		try {
			return json("error", e.getMessage(), "error_code", e.code).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException j) {
			throw new IOException(j);
		}
	}

	private Object route(HttpExchange ex, String path) throws IOException, ApiError, JSONException {
		boolean post = "POST".equals(ex.getRequestMethod());
		Map<String, Object> p = params(ex);
		if (path.equals("/oauth2/access_token") && post)
			return signIn(p);
		if (!path.startsWith("/2/"))
			throw new ApiError(404, 10020, "Request Api not found!");
		String api = path.substring(3);
		Account me = caller(p);
		if (post) {
			if (api.equals("statuses/update.json"))
				return statusJson(addPost(me.id, text(p, "status"), System.currentTimeMillis()), me, true);
			if (api.equals("statuses/upload.json")) {
				if (!(p.get("pic") instanceof byte[]))
					throw new ApiError(400, 10016, "miss required parameter (pic)");
				Post s = addPost(me.id, text(p, "status"), System.currentTimeMillis());
				s.picId = s.id + ".jpg";
				pictures.put(s.picId, (byte[]) p.get("pic"));
				return statusJson(s, me, true);
			}
			if (api.equals("statuses/repost.json")) {
				Post orig = post(p);
				String t = str(p, "status");
				Post s = addPost(me.id, t == null || t.length() == 0 ? "转发微博" : t, System.currentTimeMillis());
				s.retweetedId = orig.retweetedId != 0 ? orig.retweetedId : orig.id;
				return statusJson(s, me, true);
			}
			if (api.equals("comments/create.json")) {
				Post s = post(p);
				return replyJson(addReply(me.id, s.id, text(p, "comment"), System.currentTimeMillis()), me);
			}
			if (api.equals("friendships/create.json")) {
				Account u = user(p, "uid");
				if (u.id == me.id)
					throw new ApiError(400, 20504, "Can not follow yourself!");
				if (follows(me.id, u.id))
					throw new ApiError(400, 20506, "Already followed!");
				follows.add(new long[] { me.id, u.id });
				return userJson(u, me, true);
			}
			if (api.equals("friendships/destroy.json")) {
				Account u = user(p, "uid");
				long[] f = null;
				for (long[] x : follows)
					if (x[0] == me.id && x[1] == u.id)
						f = x;
				if (f == null)
					throw new ApiError(400, 20522, "Not followed!");
				follows.remove(f);
				return userJson(u, me, true);
			}
			if (api.equals("favorites/create.json")) {
				Post s = post(p);
				if (favourite(me.id, s.id) != null)
					throw new ApiError(400, 20704, "Already favorited!");
				Fav f = new Fav();
				f.uid = me.id;
				f.statusId = s.id;
				f.time = System.currentTimeMillis();
				favs.add(f);
				return favJson(f, me);
			}
		} else {
			if (api.equals("account/get_uid.json"))
				return json("uid", me.id);
			if (api.equals("users/show.json"))
				return userJson(user(p, "uid"), me, true);
			if (api.equals("statuses/show.json"))
				return statusJson(post(p), me, true);
			if (api.equals("statuses/mentions.json")) {
				List<Object> l = new ArrayList<Object>();
				for (Post s : posts)
					if (s.text.contains("@" + me.screenName))
						l.add(s);
				return page(l, p, 20, "statuses", me);
			}
			if (api.equals("statuses/user_timeline.json")) {
				long uid = p.containsKey("uid") ? user(p, "uid").id : me.id;
				List<Object> l = new ArrayList<Object>();
				for (Post s : posts)
					if (s.uid == uid && !s.deleted)
						l.add(s);
				return page(l, p, 20, "statuses", me);
			}
			if (api.equals("statuses/friends_timeline.json")) {
				List<Object> l = new ArrayList<Object>();
				for (Post s : posts)
					if ((s.uid == me.id || follows(me.id, s.uid)) && !s.deleted)
						l.add(s);
				return page(l, p, 20, "statuses", me);
			}
			if (api.equals("search/topics.json")) {
				String tag = "#" + text(p, "q") + "#";
				List<Object> l = new ArrayList<Object>();
				for (Post s : posts)
					if (s.text.contains(tag) && !s.deleted)
						l.add(s);
				return page(l, p, 10, "statuses", me);
			}
			if (api.equals("comments/by_me.json") || api.equals("comments/show.json")) {
				long sid = api.equals("comments/show.json") ? post(p).id : 0;
				List<Object> l = new ArrayList<Object>();
				for (Reply r : replies)
					if (sid == 0 ? r.uid == me.id : r.statusId == sid)
						l.add(r);
				return page(l, p, 50, "comments", me);
			}
			if (api.equals("friendships/friends.json") || api.equals("friendships/followers.json")) {
				long uid = user(p, "uid").id;
				boolean friends = api.equals("friendships/friends.json");
				List<Account> l = new ArrayList<Account>();
				for (int i = follows.size() - 1; i >= 0; i--) {
					long[] f = follows.get(i);
					if (f[friends ? 0 : 1] == uid)
						l.add(users.get(f[friends ? 1 : 0]));
				}
				int count = (int) num(p, "count", 50), cursor = (int) num(p, "cursor", 0);
				JSONArray a = new JSONArray();
				for (int i = cursor; i < l.size() && i < cursor + count; i++)
					a.put(userJson(l.get(i), me, true));
				return json("users", a, "previous_cursor", Math.max(0, cursor - count),
						"next_cursor", cursor + count < l.size() ? cursor + count : 0, "total_number", l.size());
			}
			if (api.equals("favorites.json")) {
				List<Object> l = new ArrayList<Object>();
				for (Fav f : favs)
					if (f.uid == me.id)
						l.add(f);
				return page(l, p, 50, "favorites", me);
			}
		}
		throw new ApiError(404, 10020, "Request Api not found!");
	}

	/**
	 * Only username and password are compared here: client_id, client_secret and grant_type are
	 * never read, whereas Weibo's OAuth2 access_token endpoint also checks the app's credentials.
	 * The reply carries only access_token and expires_in, without the uid that Weibo returns with
	 * a token.
	 */
	private JSONObject signIn(Map<String, Object> p) throws ApiError, JSONException {
		for (Account u : users.values()) {
			if (u.login.equals(p.get("username")) && u.password.equals(p.get("password"))) {
				String token = "tok-" + u.id + "-" + (tokens.size() + 1);
				long expiresIn = 86400;
				tokens.put(token, new long[] { u.id, System.currentTimeMillis() + expiresIn * 1000 });
				return json("access_token", token, "expires_in", expiresIn);
			}
		}
		throw new ApiError(400, 21325, "invalid_grant");
	}

	/**
	 * The token is read only from the access_token query or form parameter. Weibo also accepts it
	 * in an "Authorization: OAuth2 <token>" header, which this stub ignores, so such a request
	 * fails here with auth faild.
	 */
	private Account caller(Map<String, Object> p) throws ApiError {
		if (str(p, "access_token") == null)
			throw new ApiError(401, 21301, "auth faild!");
		long[] t = tokens.get(str(p, "access_token"));
		if (t == null)
			throw new ApiError(401, 21332, "invalid_access_token");
		if (t[1] < System.currentTimeMillis())
			throw new ApiError(401, 21327, "expired_token");
		return users.get(t[0]);
	}

	/**
	 * One page of a list given oldest first, served newest first: since_id and max_id bound the
	 * ids (0 = no bound), then page and count pick the slice; next_cursor is the id after it.
	 */
	private JSONObject page(List<Object> oldestFirst, Map<String, Object> p, int defCount, String key,
			Account me) throws ApiError, JSONException {
		long since = num(p, "since_id", 0), max = num(p, "max_id", 0);
		int count = (int) num(p, "count", defCount), page = (int) num(p, "page", 1);
		List<Object> l = new ArrayList<Object>();
		for (int i = oldestFirst.size() - 1; i >= 0; i--) {
			long id = id(oldestFirst.get(i));
			if ((since == 0 || id > since) && (max == 0 || id <= max))
				l.add(oldestFirst.get(i));
		}
		int from = (Math.max(page, 1) - 1) * count;
		JSONArray a = new JSONArray();
		for (int i = from; i < l.size() && i < from + count; i++) {
			Object o = l.get(i);
			a.put(o instanceof Post ? statusJson((Post) o, me, true)
					: o instanceof Reply ? replyJson((Reply) o, me) : favJson((Fav) o, me));
		}
		JSONObject r = json(key, a, "total_number", l.size());
		if (!key.equals("favorites")) {
			r.put("previous_cursor", 0);
			r.put("next_cursor", from + count < l.size() ? id(l.get(from + count)) : 0);
		}
		return r;
	}

	private static long id(Object o) {
		return o instanceof Post ? ((Post) o).id : o instanceof Reply ? ((Reply) o).id : ((Fav) o).statusId;
	}

	private Post addPost(long uid, String text, long time) throws ApiError {
		if (text.length() > 140)
			throw new ApiError(400, 20012, "Text too long, please input text less than 140 characters!");
		Post s = new Post();
		s.id = nextId++;
		s.uid = uid;
		s.text = text;
		s.time = time;
		posts.add(s);
		return s;
	}

	private Reply addReply(long uid, long statusId, String text, long time) {
		Reply r = new Reply();
		r.id = nextId++;
		r.uid = uid;
		r.statusId = statusId;
		r.text = text;
		r.time = time;
		replies.add(r);
		return r;
	}

	private Post find(long id) {
		for (Post s : posts)
			if (s.id == id)
				return s;
		return null;
	}

	private Post post(Map<String, Object> p) throws ApiError {
		Post s = find(num(p, "id", 0));
		if (s == null)
			throw new ApiError(400, 20101, "Target weibo does not exist!");
		return s;
	}

	/**
	 * Users are looked up only by the numeric parameter named by key. Weibo's users/show and
	 * friendships calls also accept screen_name, which this stub does not read, so a
	 * screen_name-only request fails here with User does not exists.
	 */
	private Account user(Map<String, Object> p, String key) throws ApiError {
		Account u = users.get(num(p, key, 0));
		if (u == null)
			throw new ApiError(400, 20003, "User does not exists!");
		return u;
	}

	private boolean follows(long a, long b) {
		for (long[] f : follows)
			if (f[0] == a && f[1] == b)
				return true;
		return false;
	}

	private Fav favourite(long uid, long statusId) {
		for (Fav f : favs)
			if (f.uid == uid && f.statusId == statusId)
				return f;
		return null;
	}

	private static String date(long time) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(time));
	}

	private JSONObject statusJson(Post s, Account me, boolean withUser) throws JSONException {
		if (s.deleted)
			return json("created_at", date(s.time), "id", s.id, "text", "此微博已被作者删除。", "deleted", "1");
		int reposts = 0, comments = 0;
		for (Post x : posts)
			if (x.retweetedId == s.id)
				reposts++;
		for (Reply r : replies)
			if (r.statusId == s.id)
				comments++;
		// source is always a fixed link to this server rather than the app that posted the status.
		// Fields that Weibo's status object carries, such as mid and favorited, are not included.
		JSONObject o = json("created_at", date(s.time), "id", s.id, "text", s.text,
				"source", "<a href=\"" + base + "/\" rel=\"nofollow\">stub</a>", "in_reply_to_screen_name", "",
				"reposts_count", reposts, "comments_count", comments);
		if (s.picId != null) {
			o.put("thumbnail_pic", base + "/pic/" + s.picId);
			o.put("bmiddle_pic", base + "/pic/" + s.picId);
			o.put("original_pic", base + "/pic/" + s.picId);
		}
		if (withUser)
			o.put("user", userJson(users.get(s.uid), me, false));
		if (s.retweetedId != 0)
			o.put("retweeted_status", statusJson(find(s.retweetedId), me, true));
		return o;
	}

	private JSONObject userJson(Account u, Account me, boolean withStatus) throws JSONException {
		int followers = 0, friends = 0, statuses = 0, favourites = 0;
		Post latest = null;
		for (long[] f : follows) {
			if (f[1] == u.id)
				followers++;
			if (f[0] == u.id)
				friends++;
		}
		for (Post s : posts)
			if (s.uid == u.id && !s.deleted) {
				statuses++;
				latest = s;
			}
		for (Fav f : favs)
			if (f.uid == u.id)
				favourites++;
		JSONObject o = json("id", u.id, "screen_name", u.screenName,
				"name", u.screenName, "location", u.location, "description", u.description,
				"profile_image_url", base + "/avatar/" + u.id + ".png", "followers_count", followers,
				"friends_count", friends, "statuses_count", statuses, "favourites_count", favourites,
				"following", follows(me.id, u.id));
		if (withStatus && latest != null)
			o.put("status", statusJson(latest, me, false));
		return o;
	}

	private JSONObject replyJson(Reply r, Account me) throws JSONException {
		return json("created_at", date(r.time), "id", r.id, "text", r.text,
				"user", userJson(users.get(r.uid), me, false), "status", statusJson(find(r.statusId), me, true));
	}

	private JSONObject favJson(Fav f, Account me) throws JSONException {
		return json("status", statusJson(find(f.statusId), me, true), "favorited_time", date(f.time));
	}

	private static JSONObject json(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v instanceof String ? (String) v : null;
	}

	private static String text(Map<String, Object> p, String key) throws ApiError {
		String v = str(p, key);
		if (v == null || v.trim().length() == 0)
			throw new ApiError(400, 10016, "miss required parameter (" + key + ")");
		return v;
	}

	private static long num(Map<String, Object> p, String key, long def) throws ApiError {
		String v = str(p, key);
		if (v == null || v.length() == 0)
			return def;
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			throw new ApiError(400, 10017, "parameter (" + key + ")'s value invalid");
		}
	}

	/**
	 * The query and the form or multipart body; a multipart file part comes as its bytes.
	 */
	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		form(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;)
			buf.write(b, 0, n);
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int start = at + sep.length + 2;
				int next = indexOf(body, sep, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int nameAt = head.indexOf("name=\"") + 6;
				String name = head.substring(nameAt, head.indexOf('"', nameAt));
				byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
				p.put(name, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
				at = next;
			}
		} else {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, Object> p) throws IOException {
		if (s == null || s.length() == 0)
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (data[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
