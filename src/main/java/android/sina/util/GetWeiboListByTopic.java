/*
 * Searches statuses for a topic through search/topics.json and keeps the parsed statuses and the
 * next cursor in public fields. The two-argument overload asks for page 1.
 */
package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Status;
import zendetec.model.StatusWrapper;

public class GetWeiboListByTopic {
	public List<Status> statusList;
	public long nextCursor;
	/**
	 * Shortcut for the first page: searchWeiboByTrend(t, 5) behaves as searchWeiboByTrend(t, 1,
	 * 5).
	 */
	public void searchWeiboByTrend(String trend,int count) throws Exception{
		searchWeiboByTrend(trend, 1, count);
	}
	/**
	 * 根据话题返回微博
	 * @param page
	 * 返回结果的页码
	 * @param trend
	 * 话题
	 * @param count
	 * 返回的记录条数
	 */
	public void searchWeiboByTrend(String trend,int page,int count) throws Exception{
		// statusList is reset to an empty list before the request, so after a failed request or
		// parse the caller reads an empty list, not the previous page; nextCursor keeps its old
		// value.
		statusList=new ArrayList<Status>();
		Map<String,String> weibolist= new HashMap<String,String>();
		final Weibo weibo= Weibo.getInstance();
		weibolist.put("access_token", weibo.getAccessToken().getToken());
		// The topic goes in q and is URL-encoded by GetAllSina, so non-ASCII text can be passed
		// unencoded.
		weibolist.put("q", trend);
		weibolist.put("count", String.valueOf(count));
		weibolist.put("page", String.valueOf(page));
		GetAllSina statuses=new GetAllSina();
		String statusesTxt=statuses.requestSinaData(weibolist,Weibo.SERVER + "search/topics.json" , "GET");
		List<Status> statuslist=new ArrayList<Status>();
		StatusWrapper  allStatus;
		try {
			allStatus=Status.constructStatuses(statusesTxt);
			statuslist=allStatus.getStatuses();
			long  next_cursor=allStatus.getNextCursor();
			setNextCursor(next_cursor);
			setStatusList(allStatus.getStatuses());
		} catch (WeiboException e) {
			e.printStackTrace();
		}
		
		
	}
	public List<Status> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}
	public long getNextCursor() {
		return nextCursor;
	}
	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
}
