package com.raltenex.mediacmp.view.imgplayer;

import java.util.Observable;

/**
 * Zoom (1 fits the view), pan (the bitmap point under the view centre, as shares of its width and
 * height) and rotation in degrees. Setters mark a change; notifyObservers() tells the view.
 */
public class ZoomState extends Observable {
	private float mZoom = 1.0f, mPanX = 0.5f, mPanY = 0.5f, mRotate;

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		mPanX = panX;
		setChanged();
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}

	public float getRotate() {
		return mRotate;
	}

	public void setRotate(float rotate) {
		mRotate = rotate;
		setChanged();
	}
}
