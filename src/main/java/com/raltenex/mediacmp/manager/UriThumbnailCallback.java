package com.raltenex.mediacmp.manager;

import android.graphics.Bitmap;

/**
 * Told of each URI thumbnail as it is made; no is the URI's number in the list.
 */
public interface UriThumbnailCallback {
	public void generateSuccess(int no, Bitmap bitmap, String item);

	public void generateFailed(int no, String item);

	/** creatednum is how many thumbnails were made. */
	public void createFinished(int creatednum);
}
