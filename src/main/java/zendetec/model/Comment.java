/*
 * Builds a Comment from one comment object of a Weibo JSON reply, and constructComments turns a
 * whole reply into a CommentWrapper of such comments with its cursors and total. Each
 * JSONException, whether from a missing required key or from bad text, is rethrown as
 * WeiboException, and the constructor adds the failing object's JSON text to the message.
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
 * One comment on a weibo.
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1608000492860584608L;
	private Date createdAt;
	private String text;
	private User user;

	public Comment(JSONObject json) throws WeiboException {
		try {
			// created_at is required: getString throws when it is absent, and the catch below
			// turns that into a WeiboException.
			createdAt = TimeUtil.parstData(json.getString("created_at"), "EEE MMM dd HH:mm:ss z yyyy");
			text = json.optString("text");
			// isNull is true both for an absent key and for JSON null, so user stays null in
			// either case, just as text becomes an empty string through optString.
			if (!json.isNull("user"))
				user = new User(json.getJSONObject("user"));
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + json.toString(), e);
		}
	}

	/**
	 * Reads a {"comments": [...]} reply with its total_number and cursors.
	 */
	public static CommentWrapper constructComments(String res) throws WeiboException {
		try {
			JSONObject json = new JSONObject(res);
			JSONArray list = json.getJSONArray("comments");
			List<Comment> comments = new ArrayList<Comment>(list.length());
			for (int i = 0; i < list.length(); i++) {
				comments.add(new Comment(list.getJSONObject(i)));
			}
			// optLong gives 0 for a missing cursor or total, so a reply without paging data yields
			// zeros rather than an error.
			return new CommentWrapper(comments, json.optLong("previous_cursor"),
					json.optLong("next_cursor"), json.optLong("total_number"));
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}
}
