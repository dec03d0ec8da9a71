package com.raltenex.mediacmp.view.gallery.camera;

/**
 * Slot positions in pixels. Slots fill the grid column by column: slot = column * rows + row.
 */
public class GridLayoutInterface {
	public int mNumRows;
	public float mFontHeight;
	public int mSpacingX, mSpacingY;
	public int gridPaddingTop;
	public float gridPaddingLeft;

	public GridLayoutInterface(int numRows, int paddingTop) {
		mNumRows = numRows;
		gridPaddingTop = paddingTop;
	}

	public void getPositionForSlotIndex(int slotIndex, int itemWidth, int itemHeight, Vector3f outPosition) {
		int column = slotIndex / mNumRows;
		int row = slotIndex % mNumRows;
		outPosition.set(column * (itemWidth + mSpacingX), gridPaddingTop + row * (itemHeight + mSpacingY + mFontHeight), 0);
	}
}
