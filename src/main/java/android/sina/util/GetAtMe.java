/*
 * Fetches the statuses that mention the current user from statuses/mentions.json. The parsed list
 * and the next cursor are kept in public fields, for the caller to read after getAtmelist returns.
 */
package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Status;
import zendetec.model.StatusWrapper;

public class GetAtMe {
	public List<Status>	meList;
	public long	nextCursor;
	/**
	 * 获取@当前用户的微博列表。
	 *@param	max_id
	 *			若指定此参数，则返回ID小于或等于max_id的微博。
	 *@param	since_id
	 *			若指定此参数，则返回ID比since_id大的微博。
	 *@param	count
	 *			单页返回的记录条数。
	 */
	public void getAtmelist(long max_id,long since_id,int count) throws Exception{
		Map<String,String> 	parameters=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		parameters.clear();
		parameters.put("access_token", weibo.getAccessToken().getToken());
		// All three paging values are sent on every call; zero is sent as "0" and is not left out.
		parameters.put("max_id", String.valueOf(max_id));
		parameters.put("since_id", String.valueOf(since_id));
		parameters.put("count", String.valueOf(count));
		GetAllSina getMeData=new GetAllSina();
		String returntxt=getMeData.requestSinaData(parameters, Weibo.SERVER + "statuses/mentions.json", "GET");
		// A WeiboException from parsing is printed and swallowed, leaving meList and nextCursor
		// unchanged; network failures without a cache still propagate.
		try {
			StatusWrapper  status=Status.constructStatuses(returntxt);
			meList=status.getStatuses();
			setMeList(meList);
			setNextCursor(status.getNextCursor());
		} catch (WeiboException e) {
			e.printStackTrace();
		}
		

	}

	public List<Status> getMeList() {
		return meList;
	}

	public void setMeList(List<Status> meList) {
		this.meList = meList;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
}
