/*
 * Fetches one page of 50 statuses posted by the current user from statuses/user_timeline.json,
 * keeping the parsed list and the next cursor in public fields. The uid is taken from the Weibo
 * instance, or fetched once through GetUid.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Status;
import zendetec.model.StatusWrapper;

public class GetMyWeibo {
	public List<Status> myWeibo;
	public long nextCursor;
	/**
	 * 获取当前用户发表的微博，每页50条
	 * @param page
	 * 返回结果的页码
	 */
	public void getweibo(int page) throws Exception{
		Map<String,String> weibo_data=new HashMap<String,String>();
		Weibo weibo=Weibo.getInstance();
		weibo_data.clear();
		weibo_data.put("access_token",weibo.getAccessToken().getToken());
		String user_id = weibo.getUID();
		if (TextUtils.isEmpty(user_id)) {
			GetUid getuid=new GetUid();
			getuid.getUID();
			user_id = getuid.getMyUID();
			weibo.setUID(user_id);
		}
		weibo_data.put("uid", user_id);
		// The page size is fixed at 50, so page 3 starts after the first 100 statuses.
		weibo_data.put("count", "50");
		weibo_data.put("page", String.valueOf(page));
		GetAllSina getweibo=new GetAllSina();
		String weibo_returntxt=getweibo.requestSinaData(weibo_data,Weibo.SERVER + "statuses/user_timeline.json", "GET");
		List<Status> all_weibo=new ArrayList<Status>();
		StatusWrapper weibo_statuses;
		try {
			weibo_statuses = Status.constructStatuses(weibo_returntxt);
			// A null wrapper leaves both fields untouched, and a parse exception is printed and
			// swallowed with the same effect, so the caller gets no error in either case.
			if(weibo_statuses!=null){
				all_weibo=weibo_statuses.getStatuses();
				long nextCursor=weibo_statuses.getNextCursor();
				setMyWeibo(all_weibo);
				setNextCursor(nextCursor);
			}
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}
	public List<Status> getMyWeibo() {
		return myWeibo;
	}
	public void setMyWeibo(List<Status> myWeibo) {
		this.myWeibo = myWeibo;
	}
	public long getNextCursor() {
		return nextCursor;
	}
	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}
	
}
