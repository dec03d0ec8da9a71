/*
 * Holds one batch of statuses with server total, paging cursors and first/last IDs, and combines
 * batches. Constructors chain from the list-only form, whose total is 0, to the form with cursors.
 * merge changes and returns its first argument, sorting the combined list newest first and
 * widening cursors; append adds a following page in place and takes over its nextCursor and
 * lastID.
 */
package zendetec.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatusWrapper implements Serializable{
	private static final long serialVersionUID = -3119107701303920284L;
	private String firstID;
	private String lastID;
	private List<Status> Statuses;
	private long totalNumber;
	private long previousCursor;
	private long nextCursor;
	public StatusWrapper(List<Status> Statuses, long totalNumber) {
		this.Statuses = Statuses;
		this.totalNumber = totalNumber;
	}
	public StatusWrapper(List<Status> Statuses, long totalNumber,
			long previousCursor, long nextCursor) {
		this(Statuses, totalNumber);
		this.previousCursor = previousCursor;
		this.nextCursor = nextCursor;
	}
	/**
	 * 合并两个sw，按创建时间倒序排列
	 * 
	 * @param sw1
	 * @param sw2
	 * @return 合并后的结果
	 */
	public static StatusWrapper merge(StatusWrapper sw1, StatusWrapper sw2) {
		// With sw1 null the result is sw2 itself, possibly null.
		if (sw1 == null) {
			sw1 = sw2;
		} else if (sw2 != null) {
			// Totals add up even if the two lists share statuses, e.g. 120 + 80 gives 200;
			// duplicates are not removed.
			sw1.totalNumber += sw2.totalNumber;
			sw1.Statuses.addAll(sw2.Statuses);
			Collections.sort(sw1.Statuses, new Comparator<Status>() {
				@Override
				public int compare(Status o1, Status o2) {
					// Sorts newest first: a status created later gets -1 and moves ahead; the sign
					// is compared rather than casting the long difference.
					long r = (o1.getCreatedAt().getTime() - o2.getCreatedAt()
							.getTime());
					return r > 0 ? -1 : (r < 0 ? 1 : 0);
				}
			});
			// Keeps the smaller previousCursor and the larger nextCursor, only when the merged
			// list is non-empty.
			if(sw1.Statuses.size()!=0)
			{
				if(sw2.previousCursor<sw1.previousCursor)
				sw1.previousCursor=sw2.previousCursor;
				if(sw2.nextCursor>sw1.nextCursor)
					sw1.nextCursor = sw2.nextCursor;
			}
		}
		return sw1;
	}

	/**
	 * Not sorted: sw should be the older page; nextCursor and lastID come from sw, while
	 * previousCursor and firstID are kept.
	 */
	public StatusWrapper append(StatusWrapper sw) {
		if (sw != null) {
			this.totalNumber += sw.totalNumber;
			this.Statuses.addAll(sw.Statuses);
			this.nextCursor = sw.nextCursor;
			this.lastID=sw.lastID;
		}
		return this;
	}

	public StatusWrapper(List<Status> Statuses) {
		this(Statuses, 0);
	}

	public List<Status> getStatuses() {
		return Statuses;
	}

	public void setStatuses(List<Status> Statuses) {
		this.Statuses = Statuses;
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

	public long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(long totalNumber) {
		this.totalNumber = totalNumber;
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
