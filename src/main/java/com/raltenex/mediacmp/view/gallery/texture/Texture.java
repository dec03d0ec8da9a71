package com.raltenex.mediacmp.view.gallery.texture;

import android.graphics.Bitmap;

/**
 * A bitmap that the draw manager uploads to GL on its first bind. mId is the GL texture name;
 * state 0 means not uploaded (again), so the next bind uploads it anew.
 */
public abstract class Texture {
	public static final int STATE_UNLOADED = 0;
	public static final int STATE_LOADED = 1;
	public int mId;
	private int mState = STATE_UNLOADED;

	public void setState(int state) {
		mState = state;
	}

	public boolean isLoaded() {
		return mState == STATE_LOADED;
	}

	/** The bitmap to upload, or null when there is none. */
	public abstract Bitmap load();
}
