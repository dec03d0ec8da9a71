/*
 * Draws the gallery background as one textured quad at the far plane, and crossfades from the
 * current texture to a new one when dynamic backgrounds are on. setBackgroundLayer loads a 256x256
 * thumbnail of a media item on a TaskPool task, wraps it in an AdaptiveBackgroundTexture and
 * passes it to setBakcgroundTexture, which restarts the fade at 0. update falls back to the
 * default background drawable when nothing is set, advances the fade and promotes the next texture
 * once the fade reaches 1. renderBlended binds either the mixed pair or a single texture. update,
 * renderBlended and setBakcgroundTexture synchronize on the instance, while clear uses the
 * separate lock object.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.manager.TaskPool;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.resource.DrawableResource;
import com.raltenex.mediacmp.utils.FloatUtils;
import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.layer.AbstractLayer;
import com.raltenex.mediacmp.view.gallery.texture.AdaptiveBackgroundTexture;
import com.raltenex.mediacmp.view.gallery.texture.Texture;

import javax.microedition.khronos.opengles.GL11;

/**
 * The images/drawables rendered as the background of the RaltenexGalleryView
 * 
 */
public class BackgroundLayerImpl extends AbstractLayer {

	// draw the gallery background behind the target object
	private static final float Z_FAR_PLANE = 0.9999f;//

	/**
	 * Null until the first update and again after onPause; update then loads the default
	 * background drawable into it.
	 */
	private Texture mCurrentTexture = null;// when the current texture is not
											// null,there must a texture which
											// is displaying or will be display which
											// is
											// next texture.

	private Texture mNextTexture = null;

	/**
	 * Scales the fade step in update to half the frame interval, and also scales the
	 * camera-derived offset in renderBlended.
	 */
	private static final float PARALLAX = 0.5f;

	/**
	 * Set by onSizeChange: a layer 480 wide gives a blit width of 720 and an overlap of 180.
	 */
	private int mBackgroundBlitWidth;
	private int mBackgroundOverlap;

	private RaltenexGalleryView v;
	
	private Context mContext;
	
	private boolean mIsSupportDynamic;

	/**
	 * isSupportDynamic decides whether texture changes crossfade and whether setBackgroundLayer
	 * loads anything at all.
	 */
	public BackgroundLayerImpl(Context context,RaltenexGalleryView view,boolean isSupportDynamic) {
		v = view;
		mContext = context;
		mIsSupportDynamic = isSupportDynamic;
	}
	

	/**
	 * When set to false, update stops advancing the fade and renderBlended binds mCurrentTexture
	 * alone.
	 */
	public void setSupportDynamic(boolean mIsSupportDynamic) {
		this.mIsSupportDynamic = mIsSupportDynamic;
		isMixtexture = false;
	}

	@Override
	public synchronized boolean update(float frameInterval) {
		boolean needUpdate = false;
		// Both references point to the same default texture, so renderBlended takes the
		// single-texture path at start.
		if (mCurrentTexture == null) {
			mCurrentTexture = v.getOpenglDrawmanager()
					.getResourceTexture(
							DrawableResource.default_bg_drawable);
			mNextTexture = mCurrentTexture;
		}
		if (mIsSupportDynamic) {
			// The fade advances only while the two textures differ, moving animation toward 1f
			// with a step of frameInterval * PARALLAX.
			if (mCurrentTexture != mNextTexture) {
				animation = FloatUtils.animate(animation, 1f,
						frameInterval * PARALLAX);
			}

			// Until animation reaches 1 the method returns true so another frame is requested;
			// reaching 1 makes the next texture current, which ends the mix in renderBlended.
			if (1f <= animation) {
				this.mCurrentTexture = this.mNextTexture;
			} else {
				needUpdate = true;
			}
		}
		return needUpdate;
	}

	@Override
	protected void onSizeChange() {
		mBackgroundBlitWidth = (int) (1.5f * getW());
		mBackgroundOverlap = (int) (mBackgroundBlitWidth * 0.25f);
	}

	@Override
	public void renderOpaque(GL11 gl) {

	}

	@Override
	public synchronized void renderBlended(GL11 gl) {

		boolean mixState = false;

		// Source-alpha blending for the background only; the last blend call in this method
		// switches to GL_ONE, GL_ONE_MINUS_SRC_ALPHA on the way out.
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_MODULATE);
		if(mIsSupportDynamic){
			if (mCurrentTexture != mNextTexture) {
				// animation is passed as the mix fraction between the two textures, and mixState
				// records that unbindMixed must follow the draw.
				v.getOpenglDrawmanager().bindMixed(
						mCurrentTexture, mNextTexture, animation);
	
				mixState = true;
	
			} else {
				v.getOpenglDrawmanager().bind(
						mCurrentTexture);
			}
		}else{
				v.getOpenglDrawmanager().bind(
						mCurrentTexture);
		}

		int p = 0;
		if(v.getmCamera()!=null){
			p = (int) (v.getmCamera().mLookAtX*v.getmCamera().mScale*PARALLAX);
		}
		// Drawn at Z_FAR_PLANE so it sits behind the gallery content; it is 1.5 times the layer
		// width and as tall as the layer.
		v.getOpenglDrawmanager().draw2D(0, 0,
				Z_FAR_PLANE, mBackgroundBlitWidth, getH());

		if(mixState){
			v.getOpenglDrawmanager().unbindMixed();
		}
		gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

		// GL_MODULATE multiplies the texture by the current color, so the color is reset to opaque
		// white for later draws.
		gl.glColor4f(1f, 1f, 1f, 1f);

	}

	/**
	 * With mNextTexture null, update fades toward null; once the fade completes, the next update
	 * loads the default drawable again.
	 */
	public void clear() {
		synchronized (lock) {
			mNextTexture = null;
		}

		
	}

	/**
	 * Drops both references so the next update fetches the default background again.
	 */
	public void onPause() {
		mCurrentTexture = null;
		mNextTexture = null;
	}

	private boolean isMixtexture = false;// from one to two.
	/**
	 * Fade progress from 0 to 1, reset to 0 by setBakcgroundTexture.
	 */
	private float animation = 0.0f;

	
	private Object lock = new Object();
	
	/**
	 * The current texture stays on screen until the fade reaches 1. This method is reached from
	 * the TaskPool task through setBackgroundBitmap, so it synchronizes with update and
	 * renderBlended.
	 */
	public synchronized void setBakcgroundTexture(Texture tex) {
		
		clear();
		mNextTexture = tex;
		animation = 0.0f;
	}

	public void setMixState(boolean mixState) {
		this.isMixtexture = true;
	}

	/**
	 * Does nothing unless dynamic backgrounds are on and media is non-null; the thumbnail query
	 * runs on a TaskPool task, and its result is passed on even when null.
	 */
	public void setBackgroundLayer(final IMedia media) {
		if(mIsSupportDynamic&&media!=null){
			TaskPool.addTask(new Runnable() {
				public void run() {
					Bitmap bitmap = null;
					// type 1 is an image, everything else uses the video thumbnail cache
					if(media.getType()==1){
						bitmap = ThumbCacheService.queryThumbnail(mContext, media, ThumbCacheService.sAlbumCache,media.getModifiedTime(),256,256);
					}else{
						bitmap = ThumbCacheService.queryThumbnail(mContext, media, ThumbCacheService.sVideoThumbnailCache,media.getModifiedTime(),256,256);
					}
					setBackgroundBitmap(bitmap);
				}
			});
		}
	}

	private void setBackgroundBitmap(Bitmap bitmap) {
		
		// Texture size matches the 256x256 thumbnail requested in setBackgroundLayer.
		AdaptiveBackgroundTexture t = new AdaptiveBackgroundTexture(bitmap,256,256);
		setBakcgroundTexture(t);
		
	}

}
