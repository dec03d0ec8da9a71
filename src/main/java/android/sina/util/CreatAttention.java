/*
 * Follows a user by posting the token and uid to friendships/create.json through GetAllSina, then
 * records in flag whether any reply text came back.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;

import java.util.HashMap;
import java.util.Map;

public class CreatAttention {
	public boolean flag;
	/**
	 * 加关注
	 *@param	user_id
	 *			String
	 *			需要关注的用户ID。
	 */
	public void createAttention(String user_id) throws Exception{
		Map<String, String> creatAttentionParams = new HashMap<String, String>();
		final Weibo weibo = Weibo.getInstance();
		creatAttentionParams.clear();
		creatAttentionParams.put("access_token", weibo.getAccessToken().getToken());
		creatAttentionParams.put("uid", user_id);
		GetAllSina creatAttention=new GetAllSina();
		String attentionReturnTxt=creatAttention.requestSinaData(creatAttentionParams, Weibo.SERVER + "friendships/create.json", "POST");
		// If requestSinaData throws, flag keeps its previous value; otherwise null or empty text
		// gives false and any other text gives true, whatever it contains.
		if(TextUtils.isEmpty(attentionReturnTxt)){
			setFlag(false);
		}
		else{
			setFlag(true);
		}
		
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
		
	}
}
