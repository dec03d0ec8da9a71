/*
 * Builds one ThumbnailLayerImpl per media item of an IBucket and places it in the bound grid
 * container. refersh installs a new empty list and starts a loader thread that asks LocalTools for
 * 64x64 thumbnails through the album cache. Each success or failure callback creates a layer, adds
 * it, lays it out at the item's slot and requests a render. Callbacks add layers only while
 * running on the latest refresh's thread and while the list is not null, so a superseded load or
 * one after destroy adds nothing. bindContainerLayer must come before refersh, since callbacks and
 * destroy use the container.
 */
package com.raltenex.mediacmp.view.gallery.layer.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.manager.LocalTools;
import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.manager.ThumbnailGenerateCallBack;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.Layer;
import com.raltenex.mediacmp.view.gallery.layer.impl.ThumbnailLayerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 
 * 描述：缩略图Adapter
 * 
 */
public class ThumbnailLayerAdapter implements LayerAdapter,ThumbnailGenerateCallBack{
	
	private Context mContext;
	private IBucket mBucket;
	/**
	 * Replaced by a synchronized list on each refresh and set to null by destroy; getCount counts
	 * the layers built so far.
	 */
	private List<ThumbnailLayerImpl> thumbNailLayer = new ArrayList<ThumbnailLayerImpl>();
	private OpenGlDrawManager mLayerManager = null;
	private GridContainerLayer mGridContainerLayer = null;
	// Only this refresh's loader adds layers; an earlier one still running is ignored.
	private volatile Thread mLoadThread = null;
	/**
	 * The loader thread reads mBucket when it runs, not when refersh is called.
	 */
	public void setmBucket(IBucket mBucket) {
		this.mBucket = mBucket;
	}

	/**
	 * 
	 * 创建新的实例 ThumbnailLayerAdapter.
	 *
	 * @param view view绑定
	 * @param bucket 相册
	 */
	public ThumbnailLayerAdapter(Context context,OpenGlDrawManager view,IBucket bucket){
		this.mLayerManager = view;
		this.mBucket = bucket;
		this.mContext = context;
	}

	@Override
	public void setDataSource(Object dataSource) {
		if(dataSource instanceof IBucket) 
			this.mBucket = (IBucket)dataSource;
	}

	@Override
	public void refersh() {
		// Unlike destroy, this leaves the container's contents as they are; only the list the
		// getters read is replaced.
		thumbNailLayer = Collections.synchronizedList(new ArrayList<ThumbnailLayerImpl>());
		// 异步加载缩略图
		mLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// With no bucket or no item list the thread ends at once and getCount stays 0.
				if(mBucket != null && mBucket.getMediaItems() != null)
					LocalTools.loadThumbnailwithAsyn(mContext,mBucket.getMediaItems(), ThumbCacheService.sAlbumCache, ThumbnailLayerAdapter.this,64, 64, 0);
			}
		});
		mLoadThread.start();
	}

	public void destroy() {
		mGridContainerLayer.destroy();
		this.thumbNailLayer = null;
	}

	@Override
	public int getCount() {
		return thumbNailLayer != null ? thumbNailLayer.size() : 0;
	}

	@Override
	public IMedia getItem(int position) {
		return mBucket != null && mBucket.getMediaItems().size() > position ? mBucket.getMediaItems().get(position) : null;
	}

	@Override
	public Layer getLayer(int position) {
		return thumbNailLayer != null && position < thumbNailLayer.size()
				&& position >= 0 ? thumbNailLayer.get(position) : null;
	}
	
	@Override
	public void bindContainerLayer(GridContainerLayer mCameraLayer) {
		this.mGridContainerLayer = mCameraLayer;
	}

	@Override
	public void generateSuccess(int no, Bitmap bitmap, IMedia img) {
		if(img != null){
			ThumbnailLayerImpl tempThumbNailLayer = new ThumbnailLayerImpl(0,img,bitmap,no,
					this.mLayerManager,mGridContainerLayer.getCamera(),mGridContainerLayer.getGridDrawables());
			// A callback from an older refresh's thread, or one arriving after destroy, builds the
			// layer and then drops it.
			if(thumbNailLayer != null && Thread.currentThread() == mLoadThread){
				thumbNailLayer.add(tempThumbNailLayer);
				//布局缩略图层
				mGridContainerLayer.layout(tempThumbNailLayer, no);
				//调整背景及文字位置
				tempThumbNailLayer.setPosition(tempThumbNailLayer.getX(), tempThumbNailLayer.getY() + 20);
				tempThumbNailLayer.setPostion(mGridContainerLayer.getLayerPosition(no));
				//因为是在线程中回调通知，所以需要通过请求渲染待机进程把当前缩略图加载到主窗口中显示
				mLayerManager.requestRender();
			}
		}
	}
	@Override
	public void generateFailed(int no, IMedia img) {
		// A failed thumbnail still yields a layer, with a null bitmap, so its slot is not left
		// empty.
		generateSuccess(no, null, img);
	}
	@Override
	public void createFinished(int resultCode) {
	}

	@Override
	public IMedia getBgImg(int position) {
		// Returns the media at this position itself, not a bucket's first item as the bucket
		// adapter does.
		return mBucket != null && mBucket.getMediaItems().size() > position ? mBucket.getMediaItems().get(position) : null;
	}

	@Override
	public String getDisplayStr(String format, int index) {
		String displayStr = "";
		if (format != null) {
			format = format.toLowerCase();
			IMedia media = getItem(index);
			// The keywords are replaced in one pass, after lowercasing, using the fields of the
			// media at index: no field's text is read as a keyword or a pattern, and a null field
			// gives no text.
			Matcher keys = Pattern.compile("title|name|mimetype|createtime|localpath|durationtime").matcher(format);
			StringBuffer out = new StringBuffer();
			while (keys.find()) {
				String key = keys.group();
				String value = key.equals("title") ? media.getTitle() : key.equals("name") ? media.getName()
						: key.equals("mimetype") ? media.getMimeType()
						: key.equals("createtime") ? String.valueOf(media.getCreateTime())
						: key.equals("localpath") ? media.getLocalPath() : String.valueOf(media.getDurationTime());
				keys.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : ""));
			}
			displayStr = keys.appendTail(out).toString();
		}
		return displayStr;
	}
}
