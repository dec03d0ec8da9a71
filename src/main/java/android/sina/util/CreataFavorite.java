/*
 * Adds a status to favorites by posting the token and id to favorites/create.json, then stores in
 * flag whether the reply text was non-empty.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;

import java.util.HashMap;
import java.util.Map;

public class CreataFavorite {
	public boolean flag;
	/**
	 * 添加收藏
	 *@param	weibo_id
	 *			要收藏的微博ID
	 */
	public void createFavorite(String weibo_id) throws Exception{
		final Weibo weibo = Weibo.getInstance();
		Map<String,String> createFavoriteParams =new HashMap<String,String>();
		createFavoriteParams.clear();
		createFavoriteParams.put("access_token", weibo.getAccessToken().getToken());
		createFavoriteParams.put("id", weibo_id);
		GetAllSina favorite=new GetAllSina();
		String favoriteReturnTxt=favorite.requestSinaData(createFavoriteParams, Weibo.SERVER + "favorites/create.json", "POST");
		// If the request throws, flag keeps its previous value; otherwise null or empty text gives
		// false and anything else gives true.
		if(TextUtils.isEmpty(favoriteReturnTxt)){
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
