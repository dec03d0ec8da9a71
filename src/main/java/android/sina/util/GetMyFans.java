/*
 * Loads one page of the current user's followers from friendships/followers.json, keeping the
 * parsed users and the "next_cursor" text in public fields. The uid is read from the Weibo
 * instance and fetched through GetUid when it is empty.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zendetec.model.User;
import zendetec.model.UserWrapper;

public class GetMyFans {
	public	List<User> fansFriend;
	/**
	 * The server's next_cursor, kept as a string and passed back unchanged as cursor for the next
	 * page.
	 */
	public String nextCursor;
	/**
	 * 获取当前用户粉丝列表
	 * @param count 
	 * 返回的记录条数
	 * @param cursor
	 * 返回结果的游标
	 */
	public void getfans(String count,String cursor) throws Exception{
		Map<String ,String> fansList=new HashMap<String,String>();
		Weibo weibo=Weibo.getInstance();
		fansList.clear();
		fansList.put("access_token", weibo.getAccessToken().getToken());
		String user_id = weibo.getUID();
		// Fetching the uid costs one extra request; setUID on the Weibo instance lets later calls
		// reuse it.
		if (TextUtils.isEmpty(user_id)) {
			GetUid getuid=new GetUid();
			getuid.getUID();
			user_id = getuid.getMyUID();
			weibo.setUID(user_id);
		}
		fansList.put("uid", user_id);
		fansList.put("count", count);
		fansList.put("cursor", cursor);
		GetAllSina fans=new GetAllSina();
		String fansReturnTxt=fans.requestSinaData(fansList, Weibo.SERVER + "friendships/followers.json", "GET");
		List<User> currentFans=new ArrayList<User>();
		try {
			// A reply without next_cursor is only logged and leaves nextCursor unchanged, while
			// user parsing goes on and rethrows its own failure.
			try {
				JSONObject object=new JSONObject(fansReturnTxt);
				setNextCursor(object.getString("next_cursor"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing fails, fansFriend keeps its previous value and the failure goes to the
			// caller, which then keeps its own cursor.
			UserWrapper	 allFans=User.constructUsers(fansReturnTxt);
			List<User> user	=allFans.getUsers();
			setFansFriend(user);
			
		} catch (WeiboException e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	public List<User> getFansFriend() {
		return fansFriend;
	}
	public void setFansFriend(List<User> fansFriend) {
		this.fansFriend = fansFriend;
	}
	public String getNextCursor() {
		return nextCursor;
	}
	public void setNextCursor(String nextCursor) {
		this.nextCursor = nextCursor;
	}
	
}
