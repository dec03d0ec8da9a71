/*
 * Lays out the gallery grid for narrow screens. Item height comes from the grid height split
 * evenly across the rows, item width from a width-to-height scale (4:3 by default), and the
 * vertical camera offset centers the rows. The visible range is delegated to the camera manager.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.content.Context;

import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.layer.AbstractGridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.adapter.LayerAdapter;

public class NarrowscreenGridContainerLayerImpl extends AbstractGridContainerLayer
        implements GridContainerLayer {

    /**
     * Width-to-height ratio applied to the item height; setWHScale changes it for the next
     * calculateItemSize.
     */
    private float mScale = 4f / 3f;
    
    public NarrowscreenGridContainerLayerImpl(Context context,
            RaltenexGalleryView view, GridLayerStyle style,
            LayerAdapter childLayerDataAdapter) {
        super(context, view, style, childLayerDataAdapter);
    }

    @Override
    protected void calculateCoordinateOffset() {
        // 求出所有行Item的总高度
        float yoffset = -((mStyle.getTotalRowNo() - 1)/2f
                * (mSpacingY + mLayoutInterface.mFontHeight + mItemH) + mLayoutInterface.gridPaddingTop)
                * mCamera.mOneByScale;
        mCamera.setxCoordinateOffset(0);
        mCamera.setyCoordinateOffset(yoffset);
    }

    @Override
    protected void calculateItemSize(int w) {
        // the height of an item
        mItemH = ((float) mGridH / mStyle.getTotalRowNo() - mLayoutInterface.mFontHeight)
                / (1 + getStyle().getSpacYScalItemH()); // mItemH
        mSpacingY = mItemH * getStyle().getSpacYScalItemH();
        mItemW = (int) (mScale * mItemH);
        mSpacingX = mItemW * getStyle().getSpacXScalItemW();
    }

    @Override
    protected void computeVisibleRange() {
        mCameraManager.computeVisibleRangeWithNarrowScreen(getLastSoltIndex(), mLayoutInterface,
                mVisibleRange);
    }

    public void setWHScale(float scale) {
        mScale = scale;
    }
}
