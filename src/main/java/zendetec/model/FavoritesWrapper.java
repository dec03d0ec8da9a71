/*
 * Carries a parsed list of Favorites and the server's total_number, as built by
 * Favorites.constructFavorites. The one-argument constructor leaves the total at 0, and the list
 * is stored as given rather than copied.
 */
package zendetec.model;

import java.io.Serializable;
import java.util.List;

public class FavoritesWrapper implements Serializable {

	private static final long serialVersionUID = 8569234734536473145L;
	private List<Favorites> favs;
	private long totalNumber;

	public FavoritesWrapper(List<Favorites> favs, long total) {
		this(favs);
		totalNumber=total;
	}

	public FavoritesWrapper(List<Favorites> favs) {
		this.favs = favs;
	}

	public List<Favorites> getFavorites() {
		return favs;
	}

	public void setFavorites(List<Favorites> favs) {
		this.favs = favs;
	}

	public long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(long totalNumber) {
		this.totalNumber = totalNumber;
	}

}
