/*
 * Turns one user object of a JSON reply into a User, and constructUsers does so for each entry of
 * a reply's users array. Only id is required; text fields fall back to an empty string, counts to
 * 0 and following to false. A nested status becomes a Status, whose own user object is parsed by
 * this class again. Any JSONException, from a missing id or bad text, leaves as WeiboException.
 */
package zendetec.model;

import com.weibo.net.WeiboException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Weibo user with the counts and the following flag as the server reports them, and the
 * user's latest weibo when the reply has one.
 */
public class User implements Serializable {
	private static final long serialVersionUID = -6345893237975349030L;
	private long id;
	private String screenName;
	private String name;
	private String location;
	private String description;
	private String profileImageUrl;
	private int followersCount;
	private int friendsCount;
	private int statusesCount;
	private int favouritesCount;
	private boolean following;
	private Status status;

	/**
	 * The text is parsed before the other constructor's try starts, so malformed text throws a
	 * plain JSONException here rather than a WeiboException.
	 */
	public User(String str) throws WeiboException, JSONException {
		this(new JSONObject(str));
	}

	public User(JSONObject json) throws WeiboException {
		try {
			id = json.getLong("id");
			screenName = json.optString("screen_name");
			name = json.optString("name");
			location = json.optString("location");
			description = json.optString("description");
			profileImageUrl = json.optString("profile_image_url");
			followersCount = json.optInt("followers_count");
			friendsCount = json.optInt("friends_count");
			statusesCount = json.optInt("statuses_count");
			favouritesCount = json.optInt("favourites_count");
			// optBoolean is false for an absent key, so a reply that leaves following out reads as
			// not following.
			following = json.optBoolean("following");
			if (!json.isNull("status"))
				status = new Status(json.getJSONObject("status"));
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + json.toString(), e);
		}
	}

	/**
	 * Reads a {"users": [...]} reply.
	 */
	public static UserWrapper constructUsers(String res) throws WeiboException {
		try {
			// Only the users array is read; any cursors or total in the same reply are left to the
			// caller, and a reply without a users array throws.
			JSONArray list = new JSONObject(res).getJSONArray("users");
			List<User> users = new ArrayList<User>(list.length());
			for (int i = 0; i < list.length(); i++) {
				users.add(new User(list.getJSONObject(i)));
			}
			return new UserWrapper(users);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	public long getId() {
		return id;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public int getStatusesCount() {
		return statusesCount;
	}

	public int getFavouritesCount() {
		return favouritesCount;
	}

	public boolean isFollowing() {
		return following;
	}

	/**
	 * following is the one field with a setter, so it can change locally after the object is built
	 * from a reply.
	 */
	public void setFollowing(boolean following) {
		this.following = following;
	}

	public Status getStatus() {
		return status;
	}
}
