/*
 * Parses Weibo favorites JSON. Each Favorites holds the required favorited_time and, when present,
 * a Status. constructFavorites turns the "favorites" array into a FavoritesWrapper with the
 * response's total_number, and constructFavoritesStatuses keeps only the statuses in a
 * StatusWrapper. JSONException from parsing is rethrown as WeiboException. Equality and hashing
 * use favoritedTime alone.
 */
package zendetec.model;

import com.weibo.net.TimeUtil;
import com.weibo.net.WeiboException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Favorites implements Serializable{
	private static final long serialVersionUID = 3355536191107298448L;

	private Status status;

	private Date favoritedTime;
	/**
	 * Static, so it is one value for all instances; in this class only toString reads it.
	 */
	private static int totalNumber;
	
	/**
	 * Package-private; the static parsers create instances through this constructor.
	 */
	Favorites(JSONObject json) throws WeiboException{
		super();
		constructFavorite(json);
	}
	
	Favorites (String str) throws WeiboException{
		try {
			JSONObject json=new JSONObject(str);
			constructFavorite(json);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage(), e);
		}
	}
	
	public static FavoritesWrapper constructFavorites(String str) throws WeiboException{
		try {
			JSONTokener jt=new JSONTokener(str);
			// The top-level value must be a JSON object; another type fails this cast with
			// ClassCastException, which the catch below does not convert.
			JSONObject j=(JSONObject) jt.nextValue();
			// A missing "favorites" key throws JSONException, surfacing as WeiboException.
			JSONArray ja=j.getJSONArray("favorites");
			int size=ja.length();
			List<Favorites> favs=new ArrayList<Favorites>(size);
			for(int i=0;i<ja.length();i++){
				favs.add(new Favorites(ja.getJSONObject(i)));
			}
			// optLong yields 0 when total_number is absent.
			long num=j.optLong("total_number");
			return new FavoritesWrapper(favs,num);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}
	
	/**
	 * Returns only the statuses, dropping any whose deleted flag is "1" and entries without a
	 * status. The total is still the server's total_number.
	 */
	public static StatusWrapper constructFavoritesStatuses(String str) throws WeiboException{
		try {
			JSONTokener jt=new JSONTokener(str);
			JSONObject j=(JSONObject) jt.nextValue();
			JSONArray ja=j.getJSONArray("favorites");
			int size=ja.length();
			List<Status> statuses=new ArrayList<Status>(size);
			for(int i=0;i<ja.length();i++){
				// Each entry is fully parsed, so one entry without favorited_time fails the whole
				// call instead of being skipped.
				Status s = new Favorites(ja.getJSONObject(i)).getStatus();
				if(s != null && !"1".equals(s.getDeleted()))
				statuses.add(s);
			}
			long num=j.optLong("total_number");
			return new StatusWrapper(statuses,num);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}
	
	private void constructFavorite(JSONObject json) throws WeiboException {
      try {
    	  // A missing favorited_time throws; the rethrown message appends the offending JSON to
    	  // help locate the entry.
    	  favoritedTime=TimeUtil.parstData(json.getString("favorited_time"), "EEE MMM dd HH:mm:ss z yyyy");
    	  // An absent or JSON-null status leaves status null, which constructFavoritesStatuses
    	  // filters out.
    	  if(!json.isNull("status"))
    	  status=new Status(json.getJSONObject("status"));
	} catch (JSONException e) {
		throw new WeiboException(e.getMessage() + ":" + json.toString(), e);
	}
	}
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public Date getFavoritedTime() {
		return favoritedTime;
	}
	public void setFavoritedTime(Date favoritedTime) {
		this.favoritedTime = favoritedTime;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches equals: two favorites with the same time are equal whatever their status.
		result = prime * result + ((favoritedTime == null) ? 0 : favoritedTime.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Favorites other = (Favorites) obj;
		if (favoritedTime == null) {
			if (other.favoritedTime != null)
				return false;
		} else if (!favoritedTime.equals(other.favoritedTime))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "Favorites [favorited_time=" + favoritedTime + ", status="
				+ status + ", total_number = " + totalNumber + "]";
	}
}
