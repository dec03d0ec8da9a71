/*
 * Loads one page of the accounts the current user follows from friendships/friends.json, keeping
 * the parsed users and the "next_cursor" string for the caller. The uid comes from the Weibo
 * instance, or on first use from GetUid, which also stores it there.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zendetec.model.User;
import zendetec.model.UserWrapper;

public class GetMyAttention {
	public List<User> users;
	/**
	 * Holds the server's next_cursor as text, ready to pass back as the cursor argument for the
	 * following page.
	 */
	public String cursor;
	/**
	 * 返回当前用户的关注列表。
	 *@param	count
	 *			每页返回的最大关注数。
	 *@param	cursor
	 *			返回结果的游标
	 */
	public void getAttention(String count,String cursor) throws Exception{
		Map<String,String> userFriends=new HashMap<String,String>();
		Weibo weibo=Weibo.getInstance();
		userFriends.clear();
		userFriends.put("access_token", weibo.getAccessToken().getToken());
		String user_id = weibo.getUID();
		// An empty uid triggers a get_uid.json request; the result is set on the Weibo instance,
		// so later calls skip this step.
		if (TextUtils.isEmpty(user_id)) {
			GetUid getuid=new GetUid();
			getuid.getUID();
			user_id = getuid.getMyUID();
			weibo.setUID(user_id);
		}
		userFriends.put("uid", user_id);
		userFriends.put("count",count);
		userFriends.put("cursor",cursor);
		GetAllSina allFriends =new GetAllSina();
		String usersReturnTxt=allFriends.requestSinaData(userFriends, Weibo.SERVER + "friendships/friends.json", "GET");
		try {
			// A reply without next_cursor only prints the JSON error, and parsing of the users
			// still runs.
			try {
				JSONObject object=new JSONObject(usersReturnTxt);
				setCursor(object.getString("next_cursor"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing fails, users keeps its previous value and the failure goes to the caller,
			// which then keeps its own cursor.
			UserWrapper	 allUsers=User.constructUsers(usersReturnTxt);
			List<User> user	=allUsers.getUsers();
			setUsers(user);
			
		} catch (WeiboException e) {
			e.printStackTrace();
			throw e;
		}
		
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
}
