/*
 * Holds one batch of comments with its paging cursors and server total, and combines batches.
 * merge changes and returns its first argument: it appends the second list, sorts newest first by
 * creation time and widens the cursors. append changes this object to add a following page without
 * sorting. The copy constructor copies only the list contents and total.
 */
package zendetec.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentWrapper implements Serializable {
	private static final long serialVersionUID = -3119107701303920284L;
	private String firstID;
	private String lastID;
	private List<Comment> Comments;
	private long previousCursor;
	private long nextCursor;
	private long totalNumber;
	public CommentWrapper(List<Comment> comments) {
		// Cursors and totalNumber all start at 0.
		this(comments, 0, 0);
	}
	public CommentWrapper(List<Comment> comments, long previousCursor,
			long nextCursor,long totalNumber) {
		this(comments, previousCursor, nextCursor);
		this.totalNumber=totalNumber;
	}
	public CommentWrapper(List<Comment> comments, long previousCursor,
			long nextCursor) {
		super();
		this.Comments = comments;
		this.previousCursor = previousCursor;
		this.nextCursor = nextCursor;
	}
	/**
	 * The copy gets its own list, so adding to it leaves c's list unchanged; the Comment objects
	 * are shared, and cursors stay 0 and IDs null.
	 */
	public CommentWrapper(CommentWrapper c) {
		this.Comments = new ArrayList<Comment>();
		this.Comments.addAll(c.Comments);
		totalNumber=c.totalNumber;
	}
	/**
	 * 合并两个cw，按创建时间倒序排列
	 * 
	 * @param cw1
	 * @param cw2
	 * @return 合并后的结果
	 */
	public static CommentWrapper merge(CommentWrapper cw1, CommentWrapper cw2) {
		// With cw1 null the result is cw2 itself, which may also be null.
		if (cw1 == null) {
			cw1 = cw2;
		} else if (cw2 != null) {
			// cw1's list must accept additions; cw2 is read but not modified.
			cw1.Comments.addAll(cw2.Comments);
			cw1.totalNumber +=cw2.totalNumber;
			Collections.sort(cw1.Comments, new Comparator<Comment>() {
				@Override
				public int compare(Comment o1, Comment o2) {
					// Newest first: o1 at 2000 ms and o2 at 1000 ms gives r = 1000, returning -1,
					// so o1 sorts ahead; comparing the sign avoids casting a long difference to
					// int.
					long r = (o1.getCreatedAt().getTime() - o2.getCreatedAt()
							.getTime());
					return r > 0 ? -1 : (r < 0 ? 1 : 0);
				}
			});
			// Keeps the smaller previousCursor and the larger nextCursor, only when the merged
			// list has entries.
			if(cw1.Comments.size()!=0)
			{
				if(cw2.previousCursor<cw1.previousCursor)
				cw1.previousCursor=cw2.previousCursor;
				if(cw2.nextCursor>cw1.nextCursor)
					cw1.nextCursor = cw2.nextCursor;
			}
		}
		return cw1;
	}

	


	/**
	 * Assumes sw is the next page: nextCursor is taken from sw, while previousCursor and the order
	 * of entries stay as they were.
	 */
	public CommentWrapper append(CommentWrapper sw) {
		if (sw != null) {
			this.totalNumber += sw.totalNumber;
			this.Comments.addAll(sw.Comments);
			this.nextCursor = sw.nextCursor;
		}
		return this;
	}

	public long getPreviousCursor() {
		return previousCursor;
	}

	public void setPreviousCursor(long previousCursor) {
		this.previousCursor = previousCursor;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}

	public List<Comment> getComments() {
		return Comments;
	}

	public void setComments(List<Comment> comments) {
		this.Comments = comments;
	}

	public long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(long totalNumber) {
		this.totalNumber = totalNumber;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getLastID() {
		return lastID;
	}
	public void setLastID(String lastID) {
		this.lastID = lastID;
	}
	public String getFirstID() {
		return firstID;
	}
	public void setFirstID(String firstID) {
		this.firstID = firstID;
	}
	
	

}
