package com.raltenex.mediacmp.manager;

import android.graphics.Bitmap;

import com.raltenex.mediacmp.model.IMedia;

/**
 * Told of each thumbnail of a list as it is made; no is the item's number in the list.
 */
public interface ThumbnailGenerateCallBack {
	public void generateSuccess(int no, Bitmap bitmap, IMedia img);

	public void generateFailed(int no, IMedia img);

	/** resultCode is how many thumbnails were made. */
	public void createFinished(int resultCode);
}
