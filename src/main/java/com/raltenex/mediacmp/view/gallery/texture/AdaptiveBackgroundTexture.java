package com.raltenex.mediacmp.view.gallery.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A background made from a thumbnail: scaled to width x height and darkened so the grid stays
 * readable over it. Without a thumbnail it is plain black.
 */
public class AdaptiveBackgroundTexture extends Texture {
	private final Bitmap mSource;
	private final int mTargetWidth, mTargetHeight;

	public AdaptiveBackgroundTexture(Bitmap source, int width, int height) {
		mSource = source;
		mTargetWidth = width;
		mTargetHeight = height;
	}

	@Override
	public Bitmap load() {
		Bitmap bitmap = Bitmap.createBitmap(mTargetWidth, mTargetHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		if (mSource != null && !mSource.isRecycled()) {
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(mSource, null, new Rect(0, 0, mTargetWidth, mTargetHeight), paint);
			canvas.drawColor(Color.argb(160, 0, 0, 0));
		} else {
			canvas.drawColor(Color.BLACK);
		}
		return bitmap;
	}
}
