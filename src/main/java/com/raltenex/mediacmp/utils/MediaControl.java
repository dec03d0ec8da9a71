/*
 * Keeps a list of media buckets loaded through LocalTools from a ContentResolver, plus one
 * selected bucket and one selected media item, both picked by index. initMediaBucket must run
 * first, since it loads the list and stores the resolver and flags that refresh reuses.
 * setActiveBucket(int) then picks from that list, and setActiveMedia picks from the selected
 * bucket's media items.
 */
package com.raltenex.mediacmp.utils;

import android.content.ContentResolver;
import android.util.Log;

import com.raltenex.mediacmp.manager.LocalTools;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;

import java.util.ArrayList;

public class MediaControl {

	// here we traverse MediaBucket list ; media list does not init here
	private ArrayList<IBucket> bucketList = null;
	private IBucket activeBucket = null; // the bucket currently being
											// processed
	private IMedia activeMedia = null; // the media currently being processed
	private ContentResolver mContentResolver;
	private int mInclusive;
	private boolean mIncludeChildren;

	public void initMediaBucket(ContentResolver resolver, int inclusive,
			boolean includeChildren) {
		// The result is cast, so the list LocalTools returns must be an ArrayList at runtime.
		bucketList = (ArrayList<IBucket>) LocalTools.getMediaBucket(resolver,
				inclusive, includeChildren);
		this.mContentResolver = resolver;
		this.mInclusive = inclusive;
		this.mIncludeChildren = includeChildren;
	}

	public void setActiveBucket(int index) {
		if (this.bucketList == null) {
			Log.i("MediaControl", "WARNING Bucket list is not init!!!");
		} else {
			// Index must lie within the loaded list; before initMediaBucket only a warning is
			// logged and the selection is unchanged.
			this.activeBucket = bucketList.get(index);
		}
	}

	public void setActiveMedia(int index) {

		if (this.activeBucket == null) {
			Log.i("MediaControl",
					"WARNING active Bucket is null ,please choose a activie Bucket!!!");
		} else {
			// Index must lie within the selected bucket's media items.
			this.activeMedia = this.activeBucket.getMediaItems().get(index);
		}
	}

	public void setActiveBucket(IBucket bucket) {
		this.activeBucket = bucket;
	}

	public ArrayList<IBucket> getBucketArrayList() {
		return this.bucketList;
	}

	public void refresh() {
		// Reloads with the arguments stored by initMediaBucket, so it belongs after that call;
		// activeBucket still refers to the bucket object chosen from the old list.
		this.bucketList = (ArrayList<IBucket>) LocalTools.getMediaBucket(
				mContentResolver, mInclusive, mIncludeChildren);
	}

}
