/*
 * Draws one positioned, rotatable thumbnail quad plus a frame around it. It keeps three
 * position/angle pairs: target, animated and draw, and only the draw pair is rendered. While
 * animation is open, setting the animated pair snaps the draw pair to it and update eases the draw
 * pair toward the target. While it is closed, setting the target snaps the draw pair directly.
 * renderOpaque uploads mShowBitmap into a texture created on first use, renderBlended draws the
 * focus or normal frame depending on selection, and both map the draw position through the camera
 * in drawObject.
 */
package com.raltenex.mediacmp.view.gallery.layer.impl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.utils.FloatUtils;
import com.raltenex.mediacmp.utils.GridDrawables;
import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.layer.AbstractLayer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class BaseLayer extends AbstractLayer {

    @SuppressWarnings("unused")
	private static final String TAG = "BaseLayer";

    /**
     * Selects which pair, animated or target, the draw pair follows.
     */
    private boolean mIsAnimationOpen = true;
    /**
	 * 目标旋转角度
	 */
	protected float mTargetTheta = 0.0f;
	/**
	 * 设置目标位置
	 */
	protected Vector3f mTargitPosition = new Vector3f();
	/**
	 * 动画旋转角度
	 */
	protected float mAnimatedTheta = 0.0f;
	/**
	 * 设置动画位置
	 */
    protected Vector3f mAnimatedPosition = new Vector3f();
    /**
     * 绘制位置
     */
    private Vector3f mDrawPosition = new Vector3f();
    /**
     * 角度
     */
    private float mDrawTheta = 0.0f;
    
    /**
     * 0 means no texture name yet; renderOpaque generates one, and destroy resets it so a fresh
     * name is generated later.
     */
    private int mTextureId = 0;

    protected Bitmap mShowBitmap = null;
    
    private boolean isSelected;

    private int mStackNo = 0;
    
    // some drawable helper
    protected GridDrawables mGridDrawables;
    
    /**
     * Supplies mOneByScale and the coordinate offsets that drawObject uses.
     */
    protected GridCamera mCamera;

    protected OpenGlDrawManager mDrawManager;
    	
    /**
	 * @param bitmap
	 *             the bitmap shown by the layer
	 * @param slotIndex
	 *             slot index of the layer
	 * @param view
	 *             draw manager used to bind textures
	 * @param camera
	 *             camera containing mOneByScale, etc.
	 * @param gridDrawables
	 *             the grid drawables.
	 */
	public BaseLayer(Bitmap bitmap, int slotIndex,
	        OpenGlDrawManager view, GridCamera camera, GridDrawables gridDrawables) {
	    mGridDrawables = gridDrawables;
		mStackNo = slotIndex;
		mCamera = camera;
		mDrawManager = view;
		mShowBitmap = bitmap;
	}

	/*
	 * 设置动画位置，返回之前的动画位置
	 */
	public Vector3f setAnimation(final Vector3f newAnim) {
		// The returned object is the previous field itself, and newAnim is stored by reference, so
		// a caller changing that vector later moves the layer. A null argument keeps the current
		// value but still re-snaps the draw position.
		final Vector3f result = mAnimatedPosition;
		if (null != newAnim) {
			mAnimatedPosition = newAnim;
		}
		if (mIsAnimationOpen) {
			mDrawPosition.set(mAnimatedPosition);
		}
		return result;
	}
    
	/*
	 * 
	 * 设置旋转动画的角度
	 */
	public float setAnimationTheta(final float newAnim) {
		float result = mAnimatedTheta;
		mAnimatedTheta = newAnim;
		if (mIsAnimationOpen) {
			mDrawTheta = mAnimatedTheta;
		}
		return result;
	}

	/**
	 * 是否打开动画显示
	 * 
	 * @param open
	 *            是否打开
	 */
	public void setAnimationState(boolean open) {
		// Switching snaps the draw pair at once to the pair it will now follow: the animated pair
		// when opening, the target pair when closing.
		mIsAnimationOpen = open;
		if (mIsAnimationOpen) {
			mDrawPosition.set(mAnimatedPosition);
			mDrawTheta = mAnimatedTheta;
		} else {
			mDrawPosition.set(mTargitPosition);
			mDrawTheta = mTargetTheta;
		}
	}

	/*
	 * 获取是否设置了动画
	 * 
	 * @return 是否动画
	 */
	public boolean getAnimationState() {
		return mIsAnimationOpen;
	}

	/**
	 * 设置目标位置
	 * 
	 * @param pos
	 */
	public void setTargetPostion(Vector3f pos) {
		// Stored by reference. While animation is closed the draw position jumps here; while open,
		// update eases toward it.
		if (null != pos) {
			mTargitPosition = pos;
		}
		if (!mIsAnimationOpen) {
			mDrawPosition.set(mTargitPosition);
		}
	}

	/**
	 * 设置目标的角度
	 * 
	 * @param newAnim
	 */
	public void setTargetTheta(final float newAnim) {
		mTargetTheta = newAnim;
		if (!mIsAnimationOpen) {
			mDrawTheta = newAnim;
		}
	}
	
	@Override
	public boolean update(float delta) {
	    boolean updated = false;
	    // With animation closed the draw pair is already at the target, so nothing eases and false
	    // is returned.
	    if (!mIsAnimationOpen) {
	        return updated;
	    }
	    // Each coordinate and the angle step toward the target by FloatUtils.animate with delta.
	    // isAnimating keeps the result true until all of them match exactly.
	    mDrawPosition.x = FloatUtils.animate(mDrawPosition.x,
                mTargitPosition.x, delta);
        mDrawPosition.y = FloatUtils.animate(mDrawPosition.y,
                mTargitPosition.y, delta);
        mDrawPosition.z = FloatUtils.animate(mDrawPosition.z,
                mTargitPosition.z, delta);
        mDrawTheta = FloatUtils.animate(mDrawTheta, 
                mTargetTheta, delta);
        return isAnimating();
	}
	
	@Override
    public void destroy() {
        super.destroy();
        // A zero id makes the next renderOpaque generate a new texture name, and the recycled
        // bitmap makes it skip the upload.
        mTextureId = 0;
        mDrawPosition.set(mTargitPosition);
        mDrawTheta = mTargetTheta;
        if (mShowBitmap != null) {
            mShowBitmap.recycle();
        }
    }
	
	@Override
	public void resume() {
	    super.resume();
	    // The layer reappears at its target without replaying the ease.
	    mDrawPosition.set(mTargitPosition);
        mDrawTheta = mTargetTheta;
	}

	/* (non-Javadoc)
	 * @see com.raltenex.mediacmp.view.gallery.layer.AbstractLayer#renderOpaque(javax.microedition.khronos.opengles.GL11)
	 */
	@Override
	public void renderOpaque(GL11 gl) {
	    super.renderOpaque(gl);
	    // Alpha testing drops fragments with alpha of 0.5 or less, so transparent parts of the
	    // thumbnail leave no pixels.
	    gl.glEnable(GL10.GL_ALPHA_TEST);    
        gl.glAlphaFunc(GL11.GL_GREATER, 0.5f);  
	    mGridDrawables.sGrid.bindArrays(gl);
	    if (mTextureId == 0) {
	        // Only one name is requested, so only the first element of the array is filled.
	        int[] textures = new int[2];
            gl.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
	    }
	    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
        // The bitmap is uploaded again on every opaque pass; a layer with no bitmap (a failed
        // thumbnail) or one recycled by destroy() is drawn without an upload.
        if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mShowBitmap, 0);
        }
	    // 4 indices as a triangle strip form one quad from the grid's index arrays.
	    drawObject(gl, 4);
	    mGridDrawables.sGrid.unbindArrays(gl);
	}
	
	
	/* (non-Javadoc)
	 * @see com.raltenex.mediacmp.view.gallery.layer.AbstractLayer#renderBlended(javax.microedition.khronos.opengles.GL11)
	 */
	@Override
	public void renderBlended(GL11 gl) {
	    super.renderBlended(gl);
	    // 1 + 6 * 4 = 25 indices from the frame's element array.
	    final int FRAME_INDEX = 1 + 6 * 4;
        gl.glEnable(GL10.GL_ALPHA_TEST);    
        gl.glAlphaFunc(GL11.GL_GREATER, 0.5f);  
        mGridDrawables.sFrame.bindArrays(gl);
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        if (isSelected) {
            mDrawManager.bind(mGridDrawables.mTextureFrameFocus);
        } else {
            mDrawManager.bind(mGridDrawables.mTextureFrame);
        }
        drawObject(gl, FRAME_INDEX);
        
        mGridDrawables.sFrame.unbindArrays(gl);
	}
	
	
	protected void drawObject(GL11 gl, int indexCount) { // draw the drawable
	
		// Scene x is the draw x times mOneByScale plus the camera's x offset; for example, x 200
		// with mOneByScale 0.01 gives 2.0 before the offset is added.
		float xPos = mDrawPosition.x * mCamera.mOneByScale; // the x position of the drawable
		float yPos = mDrawPosition.y * mCamera.mOneByScale; // the y position of the drawable
		
		xPos += mCamera.getxCoordinateOffset();
		yPos += mCamera.getyCoordinateOffset();
		
        // A draw z of 0 gives 0.02. Only a draw z of exactly 0.02 yields 0, and that case is
        // replaced with -0.08.
        float zPos = -mDrawPosition.z + 0.02f;

		if (zPos == 0) {
			zPos = -0.08f;
		}
		// Put togather for gl
		gl.glTexParameterx(GL11.GL_TEXTURE_2D,
				GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);

		gl.glTexParameterx(GL11.GL_TEXTURE_2D,
				GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glPushMatrix();

		// regulate the drawable to be the target
		gl.glTranslatef(-xPos, -yPos, -zPos);

		// rotate the drawable
		gl.glRotatef(mDrawTheta, 0.0f, 0.0f, 1.0f);// 绕Z轴旋转。

		// Indices come from the element buffer bound by bindArrays, starting at offset 0.
		gl.glDrawElements(GL11.GL_TRIANGLE_STRIP, indexCount, GL11.GL_UNSIGNED_SHORT, 0);
		
		gl.glPopMatrix();
	}
	
	private boolean isAnimating() {
        // Exact float comparisons, so update keeps reporting true until the eased values land
        // exactly on the targets.
        return !mDrawPosition.equals(mTargitPosition) || mDrawTheta != mTargetTheta ;
    }

	@Override
    public void select() {
        super.select();
        // isSelected chooses the focus frame texture in renderBlended.
        isSelected = true;
    }

    @Override
    public void deSelect() {
        super.deSelect();
        isSelected = false;
    }

}
