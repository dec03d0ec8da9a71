/*
 * Turns the buckets of a MediaDataSource into BucketLayerImpl children of the bound grid
 * container. Each refersh empties the container, takes a fresh bucket list, and on a background
 * thread builds, lays out and stores one layer per bucket, so getCount and getLayer grow while
 * that thread runs. bindContainerLayer has to be called before refersh or destroy, which both use
 * the container. Captions and background media are read from the bucket at the requested position.
 */
package com.raltenex.mediacmp.view.gallery.layer.adapter;

import android.content.Context;

import com.raltenex.mediacmp.manager.MediaDataSource;
import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.Layer;
import com.raltenex.mediacmp.view.gallery.layer.impl.BucketLayerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 
 * 描述：存储相册Adapter
 * 
 */
public class BucketLayerAdapter implements LayerAdapter{
	private Context mContext;
	private List<IBucket> mBucketList = null;
	private MediaDataSource mDataSource;//数据源
	/**
	 * Layers built so far by the latest refresh thread, in bucket order; null after destroy.
	 */
	private List<BucketLayerImpl> mBucketLayerList = null;
	private GridContainerLayer mGridContainerLayer = null;
	private OpenGlDrawManager mLayerManager = null;
	
	/**
	 * 
	 * 创建一个新的实例 BucketLayerAdapter.
	 *
	 * @param context 上下文
	 * @param dataSource 相册数据源
	 * @param view 绑定用于请求渲染的GLSurfaceView
	 */
	public BucketLayerAdapter(Context context,MediaDataSource dataSource,OpenGlDrawManager view){
		this.mDataSource = dataSource;
		this.mLayerManager = view;
		this.mContext = context;
	}

	@Override
	public void setDataSource(Object dataSource) {
		// Any other type is ignored and the previous source stays.
		if(dataSource instanceof MediaDataSource) 
			this.mDataSource = (MediaDataSource)dataSource;
	}

	@Override
	public void refersh() {
		// destroy runs first, so the container is emptied and getCount reports 0 until the
		// background thread adds to the new list.
		destroy();
		// The thread keeps to this refresh's two lists, whatever a later refresh or destroy sets.
		final List<IBucket> buckets = mDataSource.getBucketList();
		// Synchronized because the worker adds to it while getCount and getLayer read it from
		// other threads.
		final List<BucketLayerImpl> layers = Collections.synchronizedList(new ArrayList<BucketLayerImpl>());
		mBucketList = buckets;
		mBucketLayerList = layers;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(buckets != null){
					for(int i = 0;i < buckets.size();i ++){
						// The loop index is both the bucket's position and the grid slot it is
						// laid out in.
						BucketLayerImpl bl = new BucketLayerImpl(mContext,i, mLayerManager,mGridContainerLayer, buckets.get(i));
						//布局bucket层
						mGridContainerLayer.layout(bl, i);
						//调整背景及文字位置
						bl.setPosition(bl.getX(), bl.getY() +  mGridContainerLayer.getCamera().mItemHeight / 2);
						// Added only after layout and the height shift, so a layer seen through
						// getLayer is already placed.
						layers.add(bl);
					}
				}
			}
		}).start();

	}
	public void destroy() {
		mGridContainerLayer.destroy();
		mBucketList = null;
		mBucketLayerList = null;
	}
	@Override
	public int getCount() {
		// Counts layers built so far, not buckets, so it can be below the bucket count while the
		// refresh thread runs.
		return mBucketLayerList != null ? mBucketLayerList.size() : 0;
	}

	@Override
	public IBucket getItem(int position) {
		return mBucketList != null && mBucketList.size() > position ? mBucketList.get(position) : null;
	}

	@Override
	public Layer getLayer(int position) {
		return mBucketLayerList != null && position < mBucketLayerList.size()
				&& position >= 0 ? mBucketLayerList.get(position) : null;
	}
	
	@Override
	public void bindContainerLayer(GridContainerLayer gridLayer) {
		this.mGridContainerLayer = gridLayer;
	}
	
	@Override
	public IMedia getBgImg(int position) {
		IBucket bucket = getItem(position);
		// Uses the bucket's first media item; an empty bucket or a position out of range gives
		// null.
		return bucket != null && bucket.getMediaItems().size() > 0 ? bucket.getMediaItems().get(0) : null;
	}

	@Override
	public String getDisplayStr(String format, int index) {
		String displayStr = "";
		if (format != null) {
			// The whole template is lowercased first: "Num photos - Title" for a 3-item bucket
			// named Camera gives "3 photos - Camera".
			format = format.toLowerCase();
			IBucket bucket = getItem(index);
			// The name goes in last, so a "num" in it stays as it is.
			displayStr = format.replace("num", String.valueOf(bucket.getMediaItems().size())).replace("title",
					bucket.getBucketName());
		}
		return displayStr;
	}

}
