/*
 * Turns a list of URI strings into BaseLayer children of the bound grid container. refersh
 * installs a new empty list and starts a loader thread that asks LocalTools for 128x96 thumbnails
 * of uriList. Both the success and the failure callback build a layer, the failure one with a null
 * bitmap, then add it, lay it out at its slot, shift it 20 down, set its target position and
 * request a render. These steps happen only while the list is not null and the callback runs on
 * the latest loader thread, so destroy or a new refresh stops an older load from adding layers.
 * Captions come from a separate strList, and no item or background object is kept.
 */
package com.raltenex.mediacmp.view.gallery.layer.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltenex.mediacmp.manager.LocalTools;
import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.manager.UriThumbnailCallback;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.Layer;
import com.raltenex.mediacmp.view.gallery.layer.impl.BaseLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UriThumbnailLayerAdapter implements LayerAdapter, UriThumbnailCallback {

    private Context mContext;

    /**
     * Replaced by a synchronized list on each refresh and set to null by destroy.
     */
    private List<BaseLayer> mLayerList = new ArrayList<BaseLayer>();

    private OpenGlDrawManager mLayerManager = null;

    private GridContainerLayer mGridContainerLayer = null;

    public void setStrList(List<String> strList) {
        this.strList = strList;
    }

    /**
     * Caption per slot for getDisplayStr, indexed like the layers but set apart from uriList.
     */
    private List<String> strList;

    private List<String> uriList;

    public UriThumbnailLayerAdapter(Context context, OpenGlDrawManager view, List<String> uriList) {
        this.mLayerManager = view;
        this.mContext = context;
        this.uriList = uriList;
    }

    /**
     * @see LayerAdapter#setDataSource(java.lang.Object)
     */
    @Override
    public void setDataSource(Object dataSource) {
        // Any List is taken as the new URI list; other types leave it unchanged. The loader reads
        // uriList when its thread runs.
        if (dataSource instanceof List) {
            this.uriList = (List<String>) dataSource;
        }
    }

    // Only this refresh's loader adds layers; an earlier one still running is ignored.
    private volatile Thread mLoadThumbnailThread = null;
    /**
     * @see LayerAdapter#refersh()
     */
    @Override
    public void refersh() {
        mLayerList = null;
        mLayerList = Collections.synchronizedList(new ArrayList<BaseLayer>());
        // Clearing the reference does not stop a running load, but its callbacks add nothing.
        mLoadThumbnailThread = null;
        mLoadThumbnailThread = new Thread(new Runnable() {
            public void run() {
                LocalTools.loadUriThumbnailwithAsyn(mContext, uriList, UriThumbnailLayerAdapter.this, 128, 96, 0);
            }
        });
        // The thread is stored before it starts, so callbacks running on it already match
        // mLoadThumbnailThread.
        mLoadThumbnailThread.start();

    }

    public void destroy() {
        // The container must have been bound through bindContainerLayer first.
        this.mGridContainerLayer.destroy();
        mLayerList = null;
        mLoadThumbnailThread = null;
    }

    /**
     * @see LayerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Counts layers built so far, which grows while the loader runs.
        return mLayerList != null ? mLayerList.size() : 0;
    }

    /**
     * @see LayerAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Always null: this adapter keeps no item objects, only URIs and captions.
        return null;
    }

    /**
     * @see LayerAdapter#getLayer(int)
     */
    @Override
    public Layer getLayer(int position) {
        return mLayerList != null && position < mLayerList.size() && position >= 0 ? mLayerList.get(position) : null;
    }

    /**
     * @see LayerAdapter#bindContainerLayer(GridContainerLayer)
     */
    @Override
    public void bindContainerLayer(GridContainerLayer cameraLayer) {
        this.mGridContainerLayer = cameraLayer;
    }

    @Override
    public void generateSuccess(int no, Bitmap bitmap, String item) {
        // The layer is built before the checks and discarded if destroy or a refresh has run since.
        BaseLayer tempThumbNailLayer = new BaseLayer(bitmap,
                no, this.mLayerManager, mGridContainerLayer.getCamera(), mGridContainerLayer.getGridDrawables());
        if (null != mLayerList && Thread.currentThread() == mLoadThumbnailThread) {
            mLayerList.add(tempThumbNailLayer);
            mGridContainerLayer.layout(tempThumbNailLayer, no);
            tempThumbNailLayer.setAnimationState(false);
            // 调整背景及文字位置
            tempThumbNailLayer.setPosition(tempThumbNailLayer.getX(), tempThumbNailLayer.getY() + 20);
            tempThumbNailLayer.setTargetPostion(mGridContainerLayer.getLayerPosition(no));
            // 因为是在线程中回调通知，所以需要通过请求渲染待机进程把当前缩略图加载到主窗口中显示
            mLayerManager.requestRender();
        }
    }

    @Override
    public void generateFailed(int num, String item) {
        // A failed URI still gets a layer, with a null bitmap, so slot num is filled.
        BaseLayer tempThumbNailLayer = new BaseLayer(null,
                num, this.mLayerManager, mGridContainerLayer.getCamera(), mGridContainerLayer.getGridDrawables());
        if (null != mLayerList && Thread.currentThread() == mLoadThumbnailThread) {

            mLayerList.add(tempThumbNailLayer);
            // 布局缩略图层
            mGridContainerLayer.layout(tempThumbNailLayer, num);
            tempThumbNailLayer.setPosition(tempThumbNailLayer.getX(), tempThumbNailLayer.getY() + 20);
            tempThumbNailLayer.setTargetPostion(mGridContainerLayer.getLayerPosition(num));
            tempThumbNailLayer.setAnimationState(false);
            // 因为是在线程中回调通知，所以需要通过请求渲染待机进程把当前缩略图加载到主窗口中显示
            mLayerManager.requestRender();
        }
    }

    @Override
    public void createFinished(int creatednum) {
    }

    /**
     * @see LayerAdapter#getBgImg(int)
     */
    @Override
    public Object getBgImg(int position) {
        // Always null, as for getItem.
        return null;
    }

    /**
     * @see LayerAdapter#getDisplayStr(java.lang.String,
     *      int)
     */
    @Override
    public String getDisplayStr(String format, int index) {
        String displayStr = "";
        // Only "title" is replaced: with strList ["Beach", "Home"] and index 1, "Title - TITLE" is
        // lowercased to "title - title" and becomes "Home - Home". Index 2, an empty or null list,
        // or a null format gives "".
        if (strList == null || strList.size() == 0) {
            displayStr = "";
        } else if (index >= strList.size()) {
            displayStr = "";
        } else if (format != null) {
            format = format.toLowerCase();
            String temp = strList.get(index);
            displayStr = format.replace("title", temp);
        } else {
            displayStr = "";
        }
        return displayStr;
    }
}
