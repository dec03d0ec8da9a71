package com.raltenex.mediacmp.resource;

import java.util.Arrays;
import java.util.List;

/**
 * Layout of a grid layer: rows, top and bottom padding (pixels), the horizontal and vertical gaps
 * as shares of the item width and height, and the text lines under each item.
 */
public class GridLayerStyle {

	/**
	 * One text line under an item. The content is a template whose words (title, num, name, ...)
	 * the layer's adapter replaces.
	 */
	public static class ItemFontLine {
		private int mFontSize;
		private int mRGB;
		private String mShowContent;

		public ItemFontLine(int fontSize, int rgb, String showContent) {
			mFontSize = fontSize;
			mRGB = rgb;
			mShowContent = showContent;
		}

		public int getmFontSize() {
			return mFontSize;
		}

		public int getRGB() {
			return mRGB;
		}

		public String getmShowContent() {
			return mShowContent;
		}
	}

	private int mTotalRowNo;
	private int mGridPaddingTop, mGridPaddingBottom;
	private float mSpacXScalItemW, mSpacYScalItemH;
	private List<ItemFontLine> mItemFontLines;

	public GridLayerStyle(int totalRowNo, int gridPaddingTop, int gridPaddingBottom, float spacXScalItemW,
			float spacYScalItemH, ItemFontLine... itemFontLines) {
		mTotalRowNo = totalRowNo;
		mGridPaddingTop = gridPaddingTop;
		mGridPaddingBottom = gridPaddingBottom;
		mSpacXScalItemW = spacXScalItemW;
		mSpacYScalItemH = spacYScalItemH;
		mItemFontLines = Arrays.asList(itemFontLines);
	}

	public int getTotalRowNo() {
		return mTotalRowNo;
	}

	public int getGridPaddingTop() {
		return mGridPaddingTop;
	}

	public int getGridPaddingBottom() {
		return mGridPaddingBottom;
	}

	public float getSpacXScalItemW() {
		return mSpacXScalItemW;
	}

	public float getSpacYScalItemH() {
		return mSpacYScalItemH;
	}

	public List<ItemFontLine> getItemFontLines() {
		return mItemFontLines;
	}
}
