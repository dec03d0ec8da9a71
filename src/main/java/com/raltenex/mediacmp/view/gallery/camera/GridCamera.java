package com.raltenex.mediacmp.view.gallery.camera;

import com.raltenex.mediacmp.utils.FloatUtils;

/**
 * Camera of a grid layer. One GL unit is one item height, so mScale is pixels per unit and
 * mOneByScale turns pixels into units. The renderer negates eye and look-at, so in these fields x
 * grows to the right and y downwards on screen, and the eye sits mEyeZ units in front of the grid.
 * Moves go to a target that update() eases toward.
 */
public class GridCamera {
	public static final float FOV = 45.0f;
	public float mEyeX, mEyeY, mEyeZ;
	public float mLookAtX, mLookAtY, mLookAtZ;
	public float mUpX, mUpY = 1.0f, mUpZ;
	public float mTargetLookAtX, mTargetLookAtY, mTargetEyeZ;
	public float mFov = FOV;
	public float mScale, mOneByScale;
	public float mAspectRatio, mDefaultAspectRatio = 1.6f;
	public float mConvergenceSpeed = 3.0f;
	public int mWidth, mHeight, mItemWidth, mItemHeight;
	private float mXCoordinateOffset, mYCoordinateOffset;

	public GridCamera(int width, int height, int itemWidth, int itemHeight) {
		viewportChanged(width, height, itemWidth, itemHeight);
		restToInitial();
	}

	public void viewportChanged(int width, int height, int itemWidth, int itemHeight) {
		mWidth = width;
		mHeight = height;
		mItemWidth = itemWidth;
		mItemHeight = Math.max(1, itemHeight);
		mAspectRatio = height == 0 ? mDefaultAspectRatio : (float) width / height;
		mScale = mItemHeight;
		mOneByScale = 1.0f / mScale;
		// The distance at which half the surface height spans FOV / 2.
		mTargetEyeZ = (height / 2.0f) / (float) Math.tan(Math.toRadians(mFov / 2)) * mOneByScale;
	}

	public void restToInitial() {
		mLookAtX = mTargetLookAtX = 0;
		mLookAtY = mTargetLookAtY = 0;
		mLookAtZ = 0;
		mEyeX = mEyeY = 0;
		mEyeZ = mTargetEyeZ;
		mUpX = mUpZ = 0;
		mUpY = 1.0f;
	}

	public void update(float interval) {
		float t = interval * mConvergenceSpeed / 3.0f;
		mLookAtX = FloatUtils.animate(mLookAtX, mTargetLookAtX, t);
		mLookAtY = FloatUtils.animate(mLookAtY, mTargetLookAtY, t);
		mEyeZ = FloatUtils.animate(mEyeZ, mTargetEyeZ, t);
		mEyeX = mLookAtX;
		mEyeY = mLookAtY;
	}

	public boolean isAnimating() {
		return mLookAtX != mTargetLookAtX || mLookAtY != mTargetLookAtY || isZAnimating();
	}

	public boolean isZAnimating() {
		return mEyeZ != mTargetEyeZ;
	}

	public void moveBy(float dx, float dy, float dz) {
		mTargetLookAtX += dx;
		mTargetLookAtY += dy;
		mTargetEyeZ += dz;
	}

	public void commitMoveInX() {
		mEyeX = mLookAtX = mTargetLookAtX;
	}

	public void commitMoveInY() {
		mEyeY = mLookAtY = mTargetLookAtY;
	}

	public void stopMovementInX() {
		mTargetLookAtX = mLookAtX;
	}

	public void convertToRelativeCameraSpace(float x, float y, float z, Vector3f out) {
		out.set(x * mOneByScale, y * mOneByScale, z * mOneByScale);
	}

	/**
	 * The look-at may range from the first slot to the last one, less the shift that the x offset
	 * puts between them (zero when the grid is centred on one column). Returns true when the
	 * target lies outside, and moves it back inside when applyConstraints is set.
	 */
	public boolean computeConstraints(boolean applyConstraints, boolean constrainX, Vector3f firstSlotPos,
			Vector3f lastSlotPos) {
		if (!constrainX)
			return false;
		float min = firstSlotPos.x * mOneByScale;
		float max = Math.max(min, lastSlotPos.x * mOneByScale + 2 * mXCoordinateOffset);
		float clamped = Math.max(min, Math.min(max, mTargetLookAtX));
		boolean outside = clamped != mTargetLookAtX;
		if (applyConstraints)
			mTargetLookAtX = clamped;
		return outside;
	}

	public float getxCoordinateOffset() {
		return mXCoordinateOffset;
	}

	public void setxCoordinateOffset(float offset) {
		mXCoordinateOffset = offset;
	}

	public float getyCoordinateOffset() {
		return mYCoordinateOffset;
	}

	public void setyCoordinateOffset(float offset) {
		mYCoordinateOffset = offset;
	}
}
