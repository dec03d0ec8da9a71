package com.raltenex.mediacmp.view.gallery.camera;

/**
 * A fixed set of reusable objects: create() lends a free one, delete() gives it back.
 */
public class Pool<T> {
	private final T[] mFree;
	private int mCount;

	public Pool(T[] items) {
		mFree = items;
		mCount = items.length;
	}

	public synchronized T create() {
		if (mCount == 0)
			throw new IllegalStateException("pool is empty");
		return mFree[--mCount];
	}

	public synchronized void delete(T item) {
		if (mCount < mFree.length)
			mFree[mCount++] = item;
	}
}
