/*
 * Turns one weibo object of a JSON reply into a Status, and constructStatuses does the same for
 * each entry of a reply's statuses array, wrapping them with the total and cursors. Parsing
 * recurses: a user object becomes a User, which may hold its latest Status, and retweeted_status
 * becomes another Status. Only created_at and id are required; every other key falls back to an
 * empty string or 0. JSON errors come out as WeiboException.
 */
package zendetec.model;

import com.weibo.net.TimeUtil;
import com.weibo.net.WeiboException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One weibo. The picture URLs, source and deleted flag are "" when the reply leaves them out; a
 * deleted weibo has deleted "1" and no user.
 */
public class Status implements Serializable {
	private static final long serialVersionUID = -8795691786466526420L;
	private Date createdAt;
	private long id;
	private String text;
	private String source;
	private String inReplyToScreenName;
	private String thumbnail_pic;
	private String bmiddle_pic;
	private String original_pic;
	private String deleted;
	private int repost_count;
	private int comment_count;
	private User user;
	private Status retweeted_status;

	public Status(String str) throws WeiboException, JSONException {
		// The text is parsed before the other constructor's try starts, so malformed text throws a
		// plain JSONException here instead of a WeiboException.
		this(new JSONObject(str));
	}

	public Status(JSONObject json) throws WeiboException {
		try {
			createdAt = TimeUtil.parstData(json.getString("created_at"), "EEE MMM dd HH:mm:ss z yyyy");
			id = json.getLong("id");
			text = json.optString("text");
			source = json.optString("source");
			inReplyToScreenName = json.optString("in_reply_to_screen_name");
			thumbnail_pic = json.optString("thumbnail_pic");
			bmiddle_pic = json.optString("bmiddle_pic");
			original_pic = json.optString("original_pic");
			deleted = json.optString("deleted");
			// The JSON keys are reposts_count and comments_count, unlike the field names; a count
			// the reply leaves out reads as 0.
			repost_count = json.optInt("reposts_count");
			comment_count = json.optInt("comments_count");
			if (!json.isNull("user"))
				user = new User(json.getJSONObject("user"));
			// A retweet is parsed with this same constructor, so it also needs its own created_at
			// and id.
			if (!json.isNull("retweeted_status"))
				retweeted_status = new Status(json.getJSONObject("retweeted_status"));
		} catch (JSONException e) {
			// The message is the parser's message followed by the whole JSON text of this object.
			throw new WeiboException(e.getMessage() + ":" + json.toString(), e);
		}
	}

	/**
	 * Reads a {"statuses": [...]} reply with its total_number and cursors.
	 */
	public static StatusWrapper constructStatuses(String res) throws WeiboException {
		try {
			JSONObject json = new JSONObject(res);
			JSONArray list = json.getJSONArray("statuses");
			List<Status> statuses = new ArrayList<Status>(list.length());
			for (int i = 0; i < list.length(); i++) {
				statuses.add(new Status(list.getJSONObject(i)));
			}
			// Here the total comes before the two cursors; optLong gives 0 for any of them that
			// the reply leaves out.
			return new StatusWrapper(statuses, json.optLong("total_number"),
					json.optLong("previous_cursor"), json.optLong("next_cursor"));
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public String getDeleted() {
		return deleted;
	}

	public int getRepost_count() {
		return repost_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public User getUser() {
		return user;
	}

	public Status getRetweeted_status() {
		return retweeted_status;
	}
}
