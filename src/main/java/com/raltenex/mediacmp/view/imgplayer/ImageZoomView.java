/*
 * Observes a ZoomState and, on every state change, image change or layout, recomputes a source
 * rectangle in the bitmap and a destination rectangle in the view. It then draws that part rotated
 * about the view centre. Nothing is drawn until both setImage and setZoomState have been called.
 */
package com.raltenex.mediacmp.view.imgplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of the bitmap that a ZoomState selects, rotated about the view centre.
 */
public class ImageZoomView extends View implements Observer {
	/**
	 * Bitmap filtering smooths the image when the source rect is scaled up or down.
	 */
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context) {
		super(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		calculateRects();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		// Leaving the old state stops its changes from redrawing this view; state must not be
		// null, since addObserver is called on it.
		if (mState != null)
			mState.deleteObserver(this);
		mState = state;
		mState.addObserver(this);
		calculateRects();
		invalidate();
	}

	/**
	 * Returns the live rectangle, not a copy, so it changes on the next recalculation.
	 */
	public Rect getRectSrc() {
		return mRectSrc;
	}

	@Override
	public void update(Observable observable, Object data) {
		calculateRects();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view size is known only after layout; before that calculateRects returns early and
		// keeps the previous rectangles.
		calculateRects();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null && mState != null) {
			canvas.save();
			canvas.rotate(mState.getRotate(), getWidth() / 2f, getHeight() / 2f);
			canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
			canvas.restore();
		}
	}

	/**
	 * At zoom 1 the bitmap fits the view; zoom z shows 1/z of that, centred on the pan point.
	 * Where the source runs past the bitmap it is cut and the destination shrinks with it.
	 */
	private void calculateRects() {
		int w = getWidth(), h = getHeight();
		if (mBitmap == null || mState == null || w == 0 || h == 0)
			return;
		int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
		// Example: view 800x480, bitmap 1600x1200, zoom 1: scale = min(0.5, 0.4) = 0.4; left = 800
		// - 1000 = -200, top = 600 - 600 = 0, so the source is (-200, 0, 1800, 1200).
		float scale = Math.min((float) w / bw, (float) h / bh) * mState.getZoom();
		float left = mState.getPanX() * bw - w / scale / 2;
		float top = mState.getPanY() * bh - h / scale / 2;
		mRectSrc.set(Math.round(left), Math.round(top), Math.round(left + w / scale), Math.round(top + h / scale));
		mRectDst.set(0, 0, w, h);
		// Continuing: left -200 moves the destination left to 80 and right 1800 moves its right to
		// 720, so the 1600-pixel bitmap fills 640 centred pixels with bars at both sides.
		if (mRectSrc.left < 0) {
			mRectDst.left += Math.round(-mRectSrc.left * scale);
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bw) {
			mRectDst.right -= Math.round((mRectSrc.right - bw) * scale);
			mRectSrc.right = bw;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += Math.round(-mRectSrc.top * scale);
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bh) {
			mRectDst.bottom -= Math.round((mRectSrc.bottom - bh) * scale);
			mRectSrc.bottom = bh;
		}
	}
}
