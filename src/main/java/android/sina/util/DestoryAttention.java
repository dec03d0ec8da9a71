/*
 * Unfollows a user with a POST to friendships/destroy.json and sets flag from the "id" field of
 * the JSON reply.
 */
package android.sina.util;

import com.weibo.net.Weibo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DestoryAttention {
	public boolean flag;
	/**
	 * 取消关注
	 *@param	user_id
	 *			需要取消关注的用户ID。
	 */
	public void destoryAttention(String user_id) throws Exception{
		Map<String, String> destoryAttentionParams = new HashMap<String, String>();
		final Weibo weibo = Weibo.getInstance();
		destoryAttentionParams.clear();
		destoryAttentionParams.put("access_token", weibo.getAccessToken().getToken());
		destoryAttentionParams.put("uid", user_id);
		GetAllSina destoryAttention=new GetAllSina();
		String returnTxt=destoryAttention.requestSinaData(destoryAttentionParams, Weibo.SERVER + "friendships/destroy.json", "POST");
		JSONObject object;
		// A reply that is not JSON, or lacks "id", is printed and swallowed, so flag keeps its
		// earlier value, which is false on a new instance.
		try {
			object = new JSONObject(returnTxt);
		
			// When "id" is present, flag becomes true.
			String id=object.getString("id");
			if(id.equals(null)){
				setFlag(false);
			}
			else{
				setFlag(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
