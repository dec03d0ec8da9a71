/*
 * Only getters follow the constructor, so a style is fixed once built. Rows, top and bottom
 * paddings, gaps and font lines stay in GridLayerStyle; this adds the side paddings and the
 * columns per page.
 */
package com.raltenex.mediacmp.resource;

/**
 * Style of the wide-screen grid, which pages by columnInOnePage columns between left and right
 * paddings.
 */
public class WiderScreenGridLayerStyle extends GridLayerStyle {
	private int mGridPaddingLeft, mGridPaddingRight;
	private int mColumnInOnePage;

	public WiderScreenGridLayerStyle(int totalRowNo, int columnInOnePage, int gridPaddingLeft, int gridPaddingTop,
			int gridPaddingRight, int gridPaddingBottom, float spacXScalItemW, float spacYScalItemH,
			ItemFontLine... itemFontLines) {
		// The argument order differs from the superclass: left comes before top and right before
		// bottom.
		super(totalRowNo, gridPaddingTop, gridPaddingBottom, spacXScalItemW, spacYScalItemH, itemFontLines);
		mColumnInOnePage = columnInOnePage;
		mGridPaddingLeft = gridPaddingLeft;
		mGridPaddingRight = gridPaddingRight;
	}

	public int getGridPaddingLeft() {
		return mGridPaddingLeft;
	}

	public int getGridPaddingRight() {
		return mGridPaddingRight;
	}

	public int getColumnInOnePage() {
		return mColumnInOnePage;
	}
}
