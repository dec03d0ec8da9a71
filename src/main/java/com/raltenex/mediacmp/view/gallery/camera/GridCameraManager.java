package com.raltenex.mediacmp.view.gallery.camera;

/**
 * Works out which slots the camera shows.
 */
public class GridCameraManager {
	private final GridCamera mCamera;

	public GridCameraManager(GridCamera camera) {
		mCamera = camera;
	}

	public static void getSlotPositionForSlotIndex(int slotIndex, GridCamera camera, GridLayoutInterface layout,
			Vector3f outPosition) {
		layout.getPositionForSlotIndex(slotIndex, camera.mItemWidth, camera.mItemHeight, outPosition);
	}

	/** The narrow grid is centred on the look-at column. */
	public void computeVisibleRangeWithNarrowScreen(int lastSlotIndex, GridLayoutInterface layout, IndexRange out) {
		computeVisibleRange(lastSlotIndex, layout, out);
	}

	/** The wide grid starts its first page left of the centre (by the camera's x offset). */
	public void computeVisibleRangeWithWideScreen(int lastSlotIndex, GridLayoutInterface layout, IndexRange out) {
		computeVisibleRange(lastSlotIndex, layout, out);
	}

	/**
	 * Columns within half a surface width (plus one column each side) of the slot x under the
	 * screen centre. begin is never negative; an empty grid gives end below begin.
	 */
	private void computeVisibleRange(int lastSlotIndex, GridLayoutInterface layout, IndexRange out) {
		GridCamera c = mCamera;
		float pitch = Math.max(1, c.mItemWidth + layout.mSpacingX);
		float centre = (c.mLookAtX - c.getxCoordinateOffset()) * c.mScale;
		int first = Math.max(0, (int) Math.floor((centre - c.mWidth / 2f) / pitch) - 1);
		int last = (int) Math.ceil((centre + c.mWidth / 2f) / pitch) + 1;
		int rows = layout.mNumRows;
		out.set(first * rows, Math.min(lastSlotIndex, (last + 1) * rows - 1));
	}
}
