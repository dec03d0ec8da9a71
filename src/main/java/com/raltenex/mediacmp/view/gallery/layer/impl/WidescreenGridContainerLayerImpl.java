/*
 * Lays out child layers in a horizontally paged grid on a widescreen surface, where items fill
 * each column top to bottom, so index = rows * column + row. The padded grid width is set on
 * surface change, and item size, spacing and camera offsets are derived from it; rendering is
 * scissored to it. D-pad keys move a row/column cursor, which pages by whole screens at a page
 * edge and lets focus leave the grid, with keyLock deciding which key brings it back.
 * selectItem(int) only records the cursor, and the next update applies it.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.content.Context;
import android.view.KeyEvent;

import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.resource.WiderScreenGridLayerStyle;
import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.layer.AbstractGridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.Layer;
import com.raltenex.mediacmp.view.gallery.layer.adapter.LayerAdapter;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class WidescreenGridContainerLayerImpl extends
		AbstractGridContainerLayer implements GridContainerLayer {

	private int mGridW;

	private WiderScreenGridLayerStyle mWideScreenStyle;

	private int onselectItemRow = -1;

	private int onselectItemColumn = -1;

	private int selectIndex = -1;

	private int currentPage = 0;

	/**
	 * 0 means the cursor is inside the grid; leaving past the bottom sets -2, the top 2, the left
	 * 1 and the right -1. Each arrow handler runs only when keyLock is 0 or the value its opposite
	 * exit sets, so once focus has left, only the key pointing back into the grid is handled.
	 */
	private int keyLock = 0;

	private boolean isUpdateitemSelectState = false;

	public WidescreenGridContainerLayerImpl(Context context,
			RaltenexGalleryView galleryView, WiderScreenGridLayerStyle layerStyle,
			LayerAdapter childLayerDataAdapter) {
		super(context, galleryView, layerStyle, childLayerDataAdapter);
		mWideScreenStyle = layerStyle;
	}

	@Override
	public boolean update(float deltaTime) {
		boolean isUpdating = super.update(deltaTime);
		if (isUpdateitemSelectState) {
			selectItem();
			isUpdateitemSelectState = false;
		}
		return isUpdating;
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Set before the base handler runs; calculateItemSize and the scissor in both render
		// passes read it.
		mGridW = w - mWideScreenStyle.getGridPaddingLeft()
				- mWideScreenStyle.getGridPaddingRight();
		super.onSurfaceChanged(gl, w, h);
	}

	@Override
	public void renderBlended(GL11 gl) {
		// Clips drawing to the padded grid strip over the full surface height, then restores the
		// full-surface scissor for later drawing.
		gl.glScissor(mWideScreenStyle.getGridPaddingLeft(), 0, mGridW,
				mSurfaceH);
		super.renderBlended(gl);
		gl.glScissor(0, 0, mSurfaceW, mSurfaceH);
	}

	@Override
	public void renderOpaque(GL11 gl) {
		gl.glScissor(mWideScreenStyle.getGridPaddingLeft(), 0, mGridW,
				mSurfaceH);
		super.renderOpaque(gl);
		gl.glScissor(0, 0, mSurfaceW, mSurfaceH);
	}

	@Override
	protected void calculateCoordinateOffset() {

		// Span from the first to the last column on one page; half of it, negated and scaled by
		// mOneByScale, centres the page horizontally, and the row pitch term does the same
		// vertically with the top padding added.
		float totalItemWAsGLWidth = (mWideScreenStyle
				.getColumnInOnePage() - 1)
				* (getLayoutInterface().mSpacingX + mCamera.mItemWidth);
		float yCoordinateOffset = (mStyle.getTotalRowNo() - 1.0f) / 2.0f
				* (mSpacingY + mLayoutInterface.mFontHeight + mItemH)
				+ mLayoutInterface.gridPaddingTop;

		float xCoordinateOffset = -totalItemWAsGLWidth / 2.0f
				* mCamera.mOneByScale;
		yCoordinateOffset = -yCoordinateOffset * mCamera.mOneByScale;

		mCamera.setxCoordinateOffset(xCoordinateOffset);
		mCamera.setyCoordinateOffset(yCoordinateOffset);
	}

	@Override
	protected void calculateItemSize(int w) {
		// Each row holds an item, its gap and a font line: with a grid height of 600, 3 rows, font
		// height 20 and a scale of 0.25, the item height is (200 - 20) / 1.25 = 144 and the gap is
		// 36.
		mItemH = ((float) mGridH / mStyle.getTotalRowNo() - mLayoutInterface.mFontHeight)
				/ (getStyle().getSpacYScalItemH() + 1);
		mSpacingY = mItemH * getStyle().getSpacYScalItemH();
		// A page holds columns items and one fewer gaps: with a width of 1000, 4 columns and a
		// scale of 0.25, the item width is 1000 / 4.75 ≈ 210.5 and the gap ≈ 52.6, filling 1000.
		mItemW = mGridW
				/ (mWideScreenStyle.getColumnInOnePage()
						* (getStyle().getSpacXScalItemW() + 1) - getStyle()
						.getSpacXScalItemW());
		mSpacingX = mItemW * mWideScreenStyle.getSpacXScalItemW();
	}

	@Override
	protected void computeVisibleRange() {
		mCameraManager.computeVisibleRangeWithWideScreen(getLastSoltIndex(),
				mLayoutInterface, mVisibleRange);
	}

	@Override
	public void layout(Layer layer, int slotIndex) {
		Vector3f position = new Vector3f();

		mLayoutInterface.getPositionForSlotIndex(slotIndex, mCamera.mItemWidth,
				mCamera.mItemHeight, position);
		// Shifted right by the left padding and by a quarter spacing in both axes. Font line i is
		// registered as style "l" + i, wide enough for an item plus its spacing.
		layer.setPosition(mWideScreenStyle.getGridPaddingLeft() + position.x
				+ mSpacingX / 4, position.y + mSpacingY / 4);
		layer.setSize((int) mItemW, (int) mItemH);

		for (int i = 0; i < getStyle().getItemFontLines().size(); i++) {
			GridLayerStyle.ItemFontLine itemFontLine = getStyle().getItemFontLines().get(i);
			mGridDrawables.setFontStyle("l" + i,
					itemFontLine.getmFontSize(), (int) (mItemW + mLayoutInterface.mSpacingX),
					itemFontLine.getRGB());

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println(keyLock + "...." + onselectItemRow + "....."
				+ onselectItemColumn);

		boolean ret = false;
		try {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Moving past the last row leaves the grid: the selection is cleared and the row
				// parked one past the end, so the UP that keyLock still allows lands on the last
				// row.
				if (keyLock == 0 || (keyLock - 2) == 0) {
					onselectItemRow++;
					if (onselectItemRow < 0
							|| onselectItemRow >= mWideScreenStyle
									.getTotalRowNo()) {
						keyLock = -2;
						ret = false;
						resetSelectItem();
						onselectItemRow = mWideScreenStyle.getTotalRowNo();
					} else {
						if (onselectItemColumn == -1) {
							onselectItemColumn = 0;
						}
						keyLock = 0;
						try {
							selectItem();
						} catch (Throwable e) {
							keyLock = -2;
							resetSelectItem();
						}
						ret = true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (keyLock == 0 || (keyLock + 2) == 0) {
					onselectItemRow--;
					if (onselectItemRow < 0
							|| onselectItemRow >= mWideScreenStyle
									.getTotalRowNo()) {
						keyLock = 2;
						ret = false;
						resetSelectItem();
						onselectItemRow = -1;
					} else {
						if (onselectItemColumn == -1) {
							onselectItemColumn = mWideScreenStyle
									.getTotalRowNo();
						}
						keyLock = 0;
						selectItem();
						ret = true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (keyLock == 0 || (keyLock + 1) == 0) {
					onselectItemColumn--;
					// Highest column index: with a last slot index of 13 and 3 rows it is 4, so
					// columns 0 to 4 are valid.
					int maxColumn = getLastSoltIndex()
							/ mWideScreenStyle.getTotalRowNo();
					if (onselectItemColumn < 0
							|| onselectItemColumn > maxColumn) {
						keyLock = 1;
						ret = false;
						resetSelectItem();
						onselectItemColumn = -1;
					} else {
						if (onselectItemRow == -1) {
							onselectItemRow = mWideScreenStyle
									.getColumnInOnePage() - 1;

						}
						// Crossing into the previous page scrolls back, and scrollPerviousScreen
						// then moves the cursor to row 0 of that page's first column.
						if (onselectItemColumn < currentPage
								* mWideScreenStyle.getColumnInOnePage()) {
							scrollPerviousScreen();
						}
						keyLock = 0;
						selectItem();
						ret = true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (keyLock == 0 || (keyLock - 1) == 0) {
					onselectItemColumn++;
					int maxColumn = getLastSoltIndex()
							/ mWideScreenStyle.getTotalRowNo();
					if (onselectItemColumn < 0
							|| onselectItemColumn > maxColumn) {

						keyLock = -1;
						ret = false;
						resetSelectItem();
						onselectItemColumn = maxColumn + 1;
					} else {
						if (onselectItemRow == -1) {
							onselectItemRow = 0;
						}
						// Crossing into the next page scrolls forward, and scrollNextScreen moves
						// the cursor to row 0 of that page's first column.
						if (onselectItemColumn >= (currentPage + 1)
								* mWideScreenStyle.getColumnInOnePage()) {
							scrollNextScreen();
						}
						keyLock = 0;
						ret = true;
						selectItem();
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// The listener gets the item at selectIndex only while the cursor lies inside the
				// grid.
				if (isInRange()) {
					if (mOnSelectItemSingleTabUpListener != null) {
						mOnSelectItemSingleTabUpListener.onSelectItemSingleTabUp(
								mChildLayerDataAdapter.getItem(selectIndex),
								selectIndex);
					}
					ret = true;
				} 
				
			}
		} catch (Throwable e) {
			// Any failure while handling a key clears the selection and reports the key as
			// unhandled.
			ret = false;
			resetSelectItem();
		}
		return ret;
	}

	@Override
	public void scrollNextScreen() {
		if (currentPage + 1 <= getTotalScreenNo()) {
			int prePageNo = currentPage;
			currentPage++;
			scroll(mWideScreenStyle.getColumnInOnePage());
			if (onselectItemRow < 0) {
				onselectItemRow = 0;
			}
			onselectItemColumn = currentPage
					* mWideScreenStyle.getColumnInOnePage();
			onselectItemRow = 0;
			selectItem();
			keyLock = 0;
			publishPageChangeListener(prePageNo, currentPage);
		}
	}

	@Override
	public void scrollPerviousScreen() {
		if (currentPage > 0) {
			int prePageNo = currentPage;
			currentPage--;
			scroll(-mWideScreenStyle.getColumnInOnePage());
			onselectItemColumn = currentPage
					* mWideScreenStyle.getColumnInOnePage();
			if (onselectItemColumn < 0) {
				onselectItemColumn = 0;
			}
			onselectItemRow = 0;
			selectItem();
			keyLock = 0;
			publishPageChangeListener(prePageNo, currentPage);
		}
	}

	@Override
	public void scroll(int column) {
		float delta = column * (mItemW + mSpacingX);
		scollByX(delta);
		constrainCamera(true);
	}

	@Override
	public int getTotalScreenNo() {
		// With a last slot index of 13, 3 rows and 4 columns per page, the last column is 4 and 4
		// / 4 = 1: the index of the last page, not a page count.
		int totalColumnNo = getLastSoltIndex()
				/ mWideScreenStyle.getTotalRowNo();
		return totalColumnNo / mWideScreenStyle.getColumnInOnePage();
	}

	@Override
	public int getCurrentScreenNo() {
		return currentPage;
	}

	@Override
	public int getSelectIndex() {
		return selectIndex;
	}

	@Override
	public void resetScreen() {
		currentPage = 0;
	}

	@Override
	public void resume() {
		super.resume();
		selectItem();
	}

	@Override
	public void selectItem(int index) {
		// Only records the cursor; update performs the selection on its next call.
		isUpdateitemSelectState=true;
		onselectItemColumn = index / mWideScreenStyle.getTotalRowNo();
		onselectItemRow = index % mWideScreenStyle.getTotalRowNo();
	}

	private void selectItem() {
		// Column-major: with 3 rows, column 2 row 1 is index 7. An index at or past the adapter
		// count is still stored in selectIndex but selects no layer.
		selectIndex = mWideScreenStyle.getTotalRowNo() * onselectItemColumn
				+ onselectItemRow;
		if (selectIndex < mChildLayerDataAdapter.getCount()) {
			resetFocus();
			Layer layer = mChildLayerDataAdapter.getLayer(selectIndex);
			if (layer != null)
				layer.select();
		}
	}

	private boolean isInRange() {
		int maxColumn = getLastSoltIndex()
				/ mWideScreenStyle.getTotalRowNo();
		return onselectItemRow >= 0
				&& onselectItemRow < mWideScreenStyle.getTotalRowNo()
				&& onselectItemColumn >= 0 && onselectItemColumn <= maxColumn;
	}

	private void resetSelectItem() {
		resetFocus();
		selectIndex = -1;
		galleryView.requestRender();
	}

	private void publishPageChangeListener(int previousPageNo, int pageNo) {
		if (mPageChangeListener != null) {
			// Items on a full page; the last page reports only the remainder, so with 3 rows, 4
			// columns and 14 items, page 1 reports 14 - 12 = 2.
			int itemNo = mWideScreenStyle.getColumnInOnePage()
					* mWideScreenStyle.getTotalRowNo();
			if (pageNo == getTotalScreenNo()) {
				itemNo = mChildLayerDataAdapter.getCount() - pageNo * itemNo;
			}
			mPageChangeListener.onPageChange(previousPageNo, pageNo,
					selectIndex, itemNo);
		}

	}
}
