/*
 * Fetches one page of the current user's favorites from favorites.json and converts the reply into
 * statuses, stored in the private favoriteFriend list. Paging uses a page number and a count, not
 * a cursor.
 */
package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Favorites;
import zendetec.model.Status;
import zendetec.model.StatusWrapper;

public class GetMyFavorite {
	private List<Status> favoriteFriend;
	/**
	 * 获取当前用户的收藏列表
	 * @param page
	 * 返回结果的页码
	 * @param count
	 * 单页返回的结果条数
	 */
	public void getmyfavorite(int page,int count) throws Exception{
		Map<String,String> favorite=new HashMap<String,String>();
		final Weibo weibo=Weibo.getInstance();
		favorite.clear();
		favorite.put("access_token",weibo.getAccessToken().getToken());
		// Both values are sent as decimal strings, so page 2 with count 20 adds count=20 and
		// page=2 to the query.
		favorite.put("count", String.valueOf(count));
		favorite.put("page", String.valueOf(page));
		GetAllSina favoriteData=new GetAllSina();
		String	getFavoriteTxt=favoriteData.requestSinaData(favorite, Weibo.SERVER + "favorites.json", "GET");
		List<Status> favorite_statuses=new ArrayList<Status>();
		StatusWrapper allFavorite;
		try {
			// If parsing fails, favoriteFriend keeps its previous value (null on a new instance) and
			// the failure goes to the caller.
			allFavorite = Favorites.constructFavoritesStatuses(getFavoriteTxt);
			favorite_statuses=allFavorite.getStatuses();
			setFavoriteFriend(favorite_statuses);
		} catch (WeiboException e) {
			e.printStackTrace();
			// Rethrowing lets the caller tell a failed parse apart from an empty favorites list.
			throw e;
		}
		
		
		
	}
	public List<Status> getFavoriteFriend() {
		return favoriteFriend;
	}
	public void setFavoriteFriend(List<Status> favoriteFriend) {
		this.favoriteFriend = favoriteFriend;
	}
	
}
