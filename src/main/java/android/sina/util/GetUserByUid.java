/*
 * Loads a user profile from users/show.json into the public user field. It does this either for a
 * given uid or for the current user, whose uid is first taken from the Weibo instance or found
 * through GetUid.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.Map;

import zendetec.model.User;
import org.json.JSONException;

public class GetUserByUid {
	public User user;
	/**
	 * 根据用户ID获取用户信息
	 *@param   userId
	 *         需要查询的用户ID。
	 */
	public void getThisUser(String userId) throws Exception{
		Map<String,String> user_data=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		user_data.clear();
		user_data.put("access_token",weibo.getAccessToken().getToken());
		user_data.put("uid", userId);
		GetAllSina user=new GetAllSina();
		String user_returnTxt=user.requestSinaData(user_data, Weibo.SERVER + "users/show.json", "GET");
		// Parse errors of either kind are printed and swallowed, leaving user at its previous
		// value, which is null on a new instance.
		try {
			User this_user=new User(user_returnTxt);
			setUser(this_user);
		} catch (WeiboException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前用户的信息
	 * @throws Exception 
	 */
	public void getThisUser() throws Exception {
		final Weibo weibo = Weibo.getInstance();
		String user_id = weibo.getUID();
		// Only an empty stored uid triggers the extra get_uid request.
		if (TextUtils.isEmpty(user_id)) {
			GetUid getuid=new GetUid();
			getuid.getUID();
			user_id = getuid.getMyUID();
			weibo.setUID(user_id);
		}
		getThisUser(user_id);
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
}
