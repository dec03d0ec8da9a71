/*
 * Fetches a single status by id from statuses/show.json and stores the parsed Status in the public
 * status field.
 */
package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.Map;

import zendetec.model.Status;
import org.json.JSONException;

public class GetWeiboById {
	public Status status;
	/**
	 * 根据微博ID返回某条微博信息
	 *@param	id
	 *			需要查询的微博ID。
	 */
	public void getTheStatus(String id) throws Exception{
		Map<String,String> map=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		map.put("access_token", weibo.getAccessToken().getToken());
		map.put("id", id);
		GetAllSina showMySelf =new GetAllSina();
		String selfTxt=showMySelf.requestSinaData(map, Weibo.SERVER + "statuses/show.json", "GET");
		// Both parse exceptions are printed and swallowed, so on failure status keeps its previous
		// value, which is null on a new instance.
		try {
			//将微博JSON数据转化为微博status类
			Status status=new Status(selfTxt);
			
			setStatus(status);
		} 
		catch (WeiboException e) {
			e.printStackTrace();
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	
}
