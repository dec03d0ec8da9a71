/*
 * Holds a look-at camera's eye position, target and up vector as public floats. resetGalleryCamera
 * puts the eye at (0, 0, 8), looking at the origin with +Y up, and setGalleryCamera writes one
 * component chosen by an index.
 */
package com.raltenex.mediacmp.view.gallery.camera;

public class RaltenexGalleryCamera {
	// variable to simplify the look at values
	public static final float EYE_X = 0.0f;
	public static final float EYE_Y = 0.0f;
	public static final float EYE_Z = 8.0f;
	public static final float EYE_CONVERGENCE_SPEED = 3.0f;
	public static final float MAX_CAMERA_SPEED = 12.0f;
	public float mEyeX, mEyeY, mEyeZ;
	public float mLookAtX, mLookAtY, mLookAtZ;
	public float mUpX, mUpY, mUpZ;

	public void resetGalleryCamera() {
		mEyeX = EYE_X;
		mEyeY = EYE_Y;
		mEyeZ = EYE_Z;
		mLookAtX = 0f;
		mLookAtY = 0f;
		mLookAtZ = 0f;
		mUpX = 0f;
		mUpY = 1f;
		mUpZ = 0f;
	}

	public void setGalleryCamera(float coordinate, int messa) {
		// Index 0–2 sets eye x, y, z, 3–5 the look-at point and 6–8 the up vector; other values
		// change nothing. Example: (5f, 2) sets mEyeZ to 5.
		switch (messa) {
		case 0:
			mEyeX = coordinate;
			break;
		case 1:
			mEyeY = coordinate;
			break;
		case 2:
			mEyeZ = coordinate;
			break;
		case 3:
			mLookAtX = coordinate;
			break;
		case 4:
			mLookAtY = coordinate;
			break;
		case 5:
			mLookAtZ = coordinate;
			break;
		case 6:
			mUpX = coordinate;
			break;
		case 7:
			mUpY = coordinate;
			break;
		case 8:
			mUpZ = coordinate;
			break;
		}
	}
}
