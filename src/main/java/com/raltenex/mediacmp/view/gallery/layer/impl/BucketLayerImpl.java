/*
 * Draws an album (bucket) tile: a "name(count)" label and up to four thumbnail layers, all placed
 * at the grid position of the bucket's slot. On its first update it takes the first four media
 * items and starts a new thread that asks LocalTools for 128x96 thumbnails. Each success or
 * failure callback fills its slot of tLayers with a ThumbnailLayerImpl and requests a render.
 * update, render, select and lifecycle calls are forwarded to every non-null child, so slots that
 * are still loading are skipped.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.manager.LocalTools;
import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.manager.ThumbnailGenerateCallBack;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.utils.GridDrawables;
import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.layer.AbstractLayer;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class BucketLayerImpl extends AbstractLayer {

	
	/**
	 * Size of each thumbnail requested from LocalTools: 128x96.
	 */
	private static final int DEFAULT_THUMBNAIL_WIDTH = 128;// the width of thumbnail
	// of grid Coordinate
	private static final int DEFAULT_THUMBNAIL_HEIGHT = 96;

	/**
	 * Null until the first update, then as long as min(itemsSize, 4); each slot stays null until
	 * its loader callback fills it.
	 */
	private ThumbnailLayerImpl[] tLayers;//thumbnail layer impl
	/**
	 * Media count taken once in the constructor; it feeds both the label and the number of slots.
	 */
	private int itemsSize = 0;
	private int mSlotNo;
	private StringBuffer bucketName = new StringBuffer();
	private Context mContext;
	private boolean isInit = false;
    /**
     * Grid position of this slot, computed once and shared by every thumbnail child.
     */
    private Vector3f position;
    private OpenGlDrawManager mLayermanager;
    private boolean mIsSelected;
    // the Bucket info
    private IBucket mBucket;
    private GridContainerLayer mGridLayer;
    private GridDrawables mGridDrawables;
    private GridCamera mCamera;

	public BucketLayerImpl(final Context context, int no,
			OpenGlDrawManager view, GridContainerLayer gridLayer, final IBucket bi) {
		super();
		mContext = context;
		mLayermanager = view;
		mSlotNo = no;
		mBucket = bi;
		mGridLayer =  gridLayer;
		mGridDrawables = gridLayer.getGridDrawables();
        mCamera = gridLayer.getCamera();
        
        // The style must have at least one font line, or get(0) throws IndexOutOfBoundsException.
        // The "l1" font is set to the item width plus the horizontal spacing.
        int fontSize = gridLayer.getStyle().getItemFontLines()
                .get(0).getmFontSize();
        
		int mItemWidth = mGridDrawables.mItemWidth;
		
		mGridDrawables.setFontStyle("l1", fontSize, mItemWidth
				+ mGridLayer.getLayoutInterface().mSpacingX, gridLayer.getStyle()
				.getItemFontLines().get(0).getRGB()); // extract the first line of style
		
		// A null bucket leaves itemsSize at 0 and the label empty.
		if (bi != null) {
			itemsSize = bi.getMediaItems().size();
			bucketName.append(bi.getBucketName()).append("(")
					.append(itemsSize).append(")");
		}
		
		position = mGridLayer.getLayerPosition(mSlotNo);
	}

	
    @Override
    public void resume() {
        super.resume();
        if (tLayers != null && tLayers.length > 0) {
            for (ThumbnailLayerImpl tl : tLayers) {
                if (tl != null) {
                    tl.resume();
                }
            }
        }
    }
    
    @Override
    public boolean update(float frameInterval) {
        boolean isupdate = super.update(frameInterval);
        // isInit makes the first update start loading, and only the first.
        if (!isInit) {
            isInit = true;
            generateThumbLayers();
        }
        if (tLayers != null) {
            for (int i = 0; i< tLayers.length; i++) {
                ThumbnailLayerImpl tl = tLayers[i];
                if (tl != null) {
                    // OR-ing the results keeps frames coming while any child is still animating.
                    isupdate |= tl.update(frameInterval);
                }
            }
            
        }
        return isupdate;
    }
	/* (non-Javadoc)
	 * @see com.raltenex.mediacmp.view.gallery.layer.AbstractLayer#renderOpaque(javax.microedition.khronos.opengles.GL11)
	 */
	@Override
	public void renderOpaque(GL11 gl) {
	    super.renderOpaque(gl);
	    gl.glBlendFunc(GL11.GL_SRC_ALPHA,
	            GL11.GL_ONE_MINUS_SRC_ALPHA);
        if (tLayers != null) {
            for (int i = 0; i < tLayers.length; i++) {
                ThumbnailLayerImpl tl = tLayers[i];
                if (tl != null) {
                    tl.renderOpaque(gl);
                }
                
            }
        }
	}
	/* (non-Javadoc)
     * @see com.raltenex.mediacmp.view.gallery.layer.AbstractLayer#renderBlended(javax.microedition.khronos.opengles.GL11)
     */
    @Override
    public void renderBlended(GL11 gl) {
        super.renderBlended(gl);
        if (tLayers != null) {
            for (int i = 0; i < tLayers.length; i++) {
                ThumbnailLayerImpl tl = tLayers[i];
                if (tl != null) {
                    tl.renderBlended(gl);
                }
                
            }
        }
    }
    
    @Override
    public void select() {
        // Only children that already exist receive select().
        mIsSelected = true;
        if (tLayers != null) {
            for (int i = 0; i < tLayers.length; i++) {
                if (tLayers[i] != null) {
                    tLayers[i].select();
                }
            }
        }
    }
    
    @Override
    public void deSelect() {
        if (tLayers != null) {
            for (int i = 0; i < tLayers.length; i++) {
                if (tLayers[i] != null) {
                    tLayers[i].deSelect();
                }
            }
        }
    }
	
	synchronized public void generateThumbLayers() {// slow for the loading of
													// layers
		List<IMedia> imgLst = null;
		// At most four slots: 12 items give 4 slots over the first four, 2 items give 2, and 0
		// items (or no bucket) give an empty array that renders nothing.
		if (itemsSize >= 4) {
			tLayers = new ThumbnailLayerImpl[4];
			// subList is a view backed by the bucket's list.
			imgLst = mBucket.getMediaItems().subList(0, 4);
		} else {
			tLayers = new ThumbnailLayerImpl[itemsSize];
			imgLst = mBucket != null ? mBucket.getMediaItems() : new ArrayList<IMedia>();
		}

		// Each call starts a new thread and replaces tLayers.
		Thread thread = new Thread(new ThumbnailParserRunnable(imgLst));//init thread(s)
		thread.start();

	}

	private class ThumbnailParserRunnable implements Runnable,
			ThumbnailGenerateCallBack {

		private List<IMedia> imgLst;

		ThumbnailParserRunnable(List<IMedia> items) {
			imgLst = items;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run() generate thumbnail layers
		 */
		@Override
		public void run() {
			// Results come back through generateSuccess or generateFailed, each with the item's
			// index into tLayers.
			LocalTools.loadThumbnailwithAsyn(mContext, imgLst, ThumbCacheService.sAlbumCache, this,DEFAULT_THUMBNAIL_WIDTH,DEFAULT_THUMBNAIL_HEIGHT,0);
		}

		/**
		 * The result code is ignored.
		 */
		@Override
		public void createFinished(int resultCode) {
		}

		@Override
		public void generateSuccess(int no, Bitmap bitmap, IMedia img) {
			// no must be below tLayers.length. A success with a null item creates no layer, so
			// that slot stays null and is skipped.
			if (img != null) {
				tLayers[no] = new ThumbnailLayerImpl(no, img, bitmap, mSlotNo,
						mLayermanager, mCamera, mGridDrawables);
	
				tLayers[no].setPostion(position);
				
				mLayermanager.requestRender();
			}
		}

		@Override
		public void generateFailed(int no, IMedia img) {
			// A failed item still gets a layer, with a null bitmap; BaseLayer then skips the
			// upload but still draws the frame.
			tLayers[no] = new ThumbnailLayerImpl(no, img, null, mSlotNo,
					mLayermanager, mCamera, mGridDrawables);
			tLayers[no].setPostion(position);
			mLayermanager.requestRender();
		}
	}
	
	public IBucket getBucket() {
        return mBucket;
    }
	
   public int getSoltNo() {
        return mSlotNo;
    }
   
   /**
    * Returns the live array, including null slots that are still loading.
    */
   public ThumbnailLayerImpl[] gettLayers() {
    return tLayers;
}

    /* (non-Javadoc)
     * @see com.raltenex.mediacmp.view.gallery.layer.AbstractLayer#destroy()
     */
    @Override
    public void destroy() {
        // Only the children are torn down.
        if (tLayers != null && tLayers.length > 0) {
            for (ThumbnailLayerImpl tl : tLayers) {
                if (tl != null) {
                    tl.destroy();
                }
            }
        }
    }
}
