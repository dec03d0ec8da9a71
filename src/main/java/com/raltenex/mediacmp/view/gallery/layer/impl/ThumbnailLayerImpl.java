/*
 * Draws one media thumbnail as a layer in a stacked bucket, building on BaseLayer's bitmap
 * rendering. Without a bitmap, the opaque pass draws the shared error texture on the grid instead.
 * For type 2 media, the blended pass overlays the shared video tag texture. setPostion scatters
 * the item around the given position by its place in the stack, handing a start, a target and an
 * angle to the base animation. destroy releases both extra textures.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.graphics.Bitmap;

import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.utils.GridDrawables;
import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.texture.Texture;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

public class ThumbnailLayerImpl extends BaseLayer{

	private static final float FOCUS_POSITION_PERCENTS = 0.1f;
	
	private static final int INDEX_COUNT = 4;
	
	private static final Random random = new Random();
	
	private int mInBucketNo;
	
	private  Texture mFrameTexture;
	
	private static final float STACK_SPACING = 0.2f;
	
	private static final int FRAME_INDEX_COUNT = 25;
	private static final float FOCUS_SPEED  = 20.0f;
	private int isFocus = 0;
	
	private Texture videoTagTexture;
	
	private IMedia img;
	
	
	public ThumbnailLayerImpl(int inbucketNo,IMedia media ,Bitmap bm, int slotIndex, OpenGlDrawManager drawManager,
			GridCamera cameraManager, GridDrawables gridDrawables) {
		super(bm,slotIndex,drawManager,cameraManager,gridDrawables);
		this.mInBucketNo = inbucketNo;
		img =media;
	}

	@Override
	public void destroy() {
		super.destroy();
		try{
			img = null;
			if (mFrameTexture != null){
				mFrameTexture.setState(Texture.STATE_UNLOADED);
				mDrawManager.unBind(mFrameTexture.mId);
			}
			if(videoTagTexture!=null){
				videoTagTexture.setState(Texture.STATE_UNLOADED);
				mDrawManager.unBind(videoTagTexture.mId);
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void resume(){
		super.resume();
	}
	
	@Override
	public boolean update(float deltaTime) {
		return super.update(deltaTime);
	}
	
	
	public void renderOpaque(GL11 gl) {
		if(mShowBitmap==null){
			mGridDrawables.sGrid.bindArrays(gl);
			mDrawManager.bind(mGridDrawables.mTextureErroVideo);
			drawObject(gl, INDEX_COUNT);
			mGridDrawables.sGrid.unbindArrays(gl);
		}else{
		super.renderOpaque(gl);
		}
	}

	@Override
	public void renderBlended(GL11 gl) {
		super.renderBlended(gl);
		// The video tag is drawn only for type 2 items that have a bitmap, and not once destroy has
		// dropped the item. The alpha test drops fragments with alpha at or below 0.5.
		if(img!=null&&img.getType()==2&&mShowBitmap!=null){
			gl.glEnable(GL11.GL_ALPHA_TEST);  
	        gl.glAlphaFunc(GL11.GL_GREATER, 0.5f);
	        mGridDrawables.sVideoGrid.bindArrays(gl);  
	        
	        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);  
			
			// Kept in the field so destroy can unbind it later.
			videoTagTexture = mGridDrawables.mTextureVideo;
			mDrawManager.bind(videoTagTexture);
			drawObject(gl, INDEX_COUNT);
			mGridDrawables.sVideoGrid.unbindArrays(gl);
		}
        
	}
	
	public final void setPostion(Vector3f realPosition) {
		final float SHAKE_ANGLE = 30.0f;
		
		Vector3f targetP = new Vector3f();
		Vector3f currentP = new Vector3f();
		currentP.set(realPosition);
		targetP.set(realPosition);
		// The animation starts at a depth that rises by STACK_SPACING per stack position, so stack
		// position 3 starts at -3.0 + 0.6 = -2.4.
		currentP.z = -3.0f+mInBucketNo*STACK_SPACING;
		
		Vector3f offset = new Vector3f();
		float theta = 0.0f;
		if (mInBucketNo == 0) {
			theta = 0.0f;
			offset.set(0.0f,0.0f,0.0f);
		}else{
		final int beginY = 4;
		int p = mInBucketNo % 2 == 0 ? 1 : -1;
		if (mInBucketNo != 0 && theta == 0.0f) {
		    float angle = (float) Math.random();
		    // Tilt lies between -15 and 15; only stack position 0, the top of the stack, stays
		    // untilted and unshifted.
		    theta = (0.5f - angle) * SHAKE_ANGLE;
			// Even positions shift one way and odd ones the other, growing with depth: with an
			// item width of 140 at position 2 the base shift is 140 / 14 * 2 = 20, plus jitter of
			// up to 4 either way.
			offset.x = mCamera.mItemWidth * p /14 * mInBucketNo + (0.5f - random.nextFloat()) * 4.0f * mInBucketNo; 
			offset.y = (p == 1 ? -(mCamera.mItemHeight / 15) : p * random.nextFloat() * mCamera.mItemHeight /8.0f) + p* beginY; 
			
			offset.z = mInBucketNo*STACK_SPACING;
		}
		}
		targetP.add(offset);
		
		// Both points start as realPosition, so the animation differs from its target only by the
		// start depth and the offset.
		this.setTargetPostion(targetP);
		this.setAnimation(currentP);
		this.setTargetTheta(theta);
	}
	
	public Object getImg(){
		return img;
	}
}
