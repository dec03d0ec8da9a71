/*
 * Shows a grid of child layers, taken from a LayerAdapter, through a perspective camera, and
 * scrolls that camera sideways in response to touch. Either onSurfaceChanged or initGridLayer must
 * run first: both build the layout interface, camera, camera manager and drawables in the same
 * order. After that, update recomputes the visible index range, and rendering and every gesture
 * hit-test iterate over that range. Raw touch events drive the camera through touchBegan,
 * touchMoved and touchEnded, and the same events also feed a GestureDetector whose callbacks
 * hit-test children and notify the listeners. Subclasses supply the item size, the coordinate
 * offset and the visible-range computation.
 */
package com.raltenex.mediacmp.view.gallery.layer;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.resource.GridLayerStyle.ItemFontLine;
import com.raltenex.mediacmp.utils.GridDrawables;
import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.camera.GridCameraManager;
import com.raltenex.mediacmp.view.gallery.camera.GridLayoutInterface;
import com.raltenex.mediacmp.view.gallery.camera.IndexRange;
import com.raltenex.mediacmp.view.gallery.camera.Pool;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.layer.adapter.LayerAdapter;
import com.raltenex.mediacmp.view.gallery.listener.OnLongPressListener;
import com.raltenex.mediacmp.view.gallery.listener.OnPageChangeListener;
import com.raltenex.mediacmp.view.gallery.listener.OnSelectItemSingleTabUpListener;
import com.raltenex.mediacmp.view.gallery.texture.StringTexture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class AbstractGridContainerLayer extends AbstractLayer implements
		GridContainerLayer, GestureDetector.OnGestureListener {

	protected GridLayoutInterface mLayoutInterface;
	protected GridCamera mCamera;
	protected GridCameraManager mCameraManager;
	/**
	 * Starts as (-1, -1); every loop over the range breaks when begin is -1 or less, so nothing is
	 * updated, drawn or hit-tested until computeVisibleRange sets it.
	 */
	protected IndexRange mVisibleRange = new IndexRange();
	protected float mItemW, mSpacingX;
	protected float mItemH, mSpacingY;
	protected GridLayerStyle mStyle;
	protected RaltenexGalleryView galleryView;

	protected int mSurfaceW, mSurfaceH;
	protected int mGridH;
	protected LayerAdapter mChildLayerDataAdapter;
	private GestureDetector mGestureDetector;
	protected GridDrawables mGridDrawables;
	protected Context mContext;
	private int preVisible = -1;
	/**
	 * The first visible index for which the background was last set; -1 forces update to set the
	 * background again on the next frame, so resume and destroy reset it.
	 */
	private int mPreVisibleIndex = -1;

	/**
	 * Scratch vectors borrowed by constrainCamera, touchMoved and scollByX and always returned in
	 * a finally block, so a frame's math allocates nothing.
	 */
	private Pool<Vector3f> mPositionPool;

	protected OnSelectItemSingleTabUpListener mOnSelectItemSingleTabUpListener;
	protected OnPageChangeListener mPageChangeListener;
	protected OnLongPressListener mOnLongPressListener;

	public AbstractGridContainerLayer(Context context,
			RaltenexGalleryView galleryView, GridLayerStyle gridLayerStyle,
			LayerAdapter layerAdapter) {
		this.mContext = context;
		this.galleryView = galleryView;
		this.mStyle = gridLayerStyle;
		this.mChildLayerDataAdapter = layerAdapter;
		// The adapter is bound back to this container right away; setLayerAdapter repeats this for
		// a replacement adapter.
		this.mChildLayerDataAdapter.bindContainerLayer(this);
		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setIsLongpressEnabled(true);
		// init Pool
		Vector3f[] items = new Vector3f[128];
		for (int i = 0, n = items.length; i < n; i++)
			items[i] = new Vector3f();
		mPositionPool = new Pool<Vector3f>(items);
		mVisibleRange.set(-1, -1);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		mSurfaceW = width;
		mSurfaceH = height;
		// Grid height is the surface height minus top and bottom padding, e.g. 800 - 40 - 20 =
		// 740.
		mGridH = height - mStyle.getGridPaddingTop() - mStyle.getGridPaddingBottom();
		mLayoutInterface = new GridLayoutInterface(mStyle.getTotalRowNo(),mStyle.getGridPaddingTop());
		// Font height and item size must be known before the camera is built, because GridCamera
		// takes the item width and height.
		calculateFontSize(mLayoutInterface);
		calculateItemSize(mSurfaceW);
		mCamera = new GridCamera(mSurfaceW, mSurfaceH, (int) mItemW,(int) mItemH);
		mCameraManager = new GridCameraManager(mCamera);
		// refershGridLayoutInterface reads the camera's aspect ratios, so it runs only after the
		// camera exists and refreshCamera has called viewportChanged.
		refreshCamera(gl);
		refershGridLayoutInterface(mSpacingX,mSpacingY,mStyle.getTotalRowNo());
		mGridDrawables = new GridDrawables((int)mItemW,(int)mItemH);
		mGridDrawables.onSurfaceCreated(this.galleryView.getOpenglDrawmanager(), (GL11) gl);
		this.galleryView.requestRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void resume() {
		// Clearing this makes the next update push the background for the first visible item
		// again.
		mPreVisibleIndex = -1;
		// The layout interface exists only after onSurfaceChanged or initGridLayer, so an earlier
		// resume skips refreshing the children.
		if (mLayoutInterface != null) {
			refershChildLayer();
		}
	}

	@Override
	public void generate() {
		super.generate();

	}

	/**
	 * Same setup sequence as onSurfaceChanged, but it uses the view's current size and its stored
	 * GL object, and it requests no render.
	 */
	public void initGridLayer() {
		mSurfaceW = galleryView.getWidth();
		mSurfaceH = galleryView.getHeight();
		mGridH = galleryView.getHeight() - mStyle.getGridPaddingTop() - mStyle.getGridPaddingBottom();
		mLayoutInterface = new GridLayoutInterface(mStyle.getTotalRowNo(),mStyle.getGridPaddingTop());
		calculateFontSize(mLayoutInterface);
		calculateItemSize(mSurfaceW);
		mCamera = new GridCamera(mSurfaceW, mSurfaceH, (int) mItemW,(int) mItemH);
		mCameraManager = new GridCameraManager(mCamera);
		refreshCamera(this.galleryView.mGL);
		refershGridLayoutInterface(mSpacingX, mSpacingY, mStyle.getTotalRowNo());
		mGridDrawables = new GridDrawables((int)mItemW,(int)mItemH);
		mGridDrawables.onSurfaceCreated(this.galleryView.getOpenglDrawmanager(), this.galleryView.mGL);
	}

	private void calculateFontSize(GridLayoutInterface gli) {
		// Sums twice each line's font size, e.g. lines of 12 and 10 give 44, and stores the result
		// as the layout's font height.
		float itemHeight = 0;
		for (ItemFontLine itemFontLine : mStyle.getItemFontLines()) {
			itemHeight += itemFontLine.getmFontSize() * 2;
		}
		gli.mFontHeight = itemHeight;
	}
	
	
	//calculate item width,caculate padding
	protected abstract void calculateItemSize(int surfaceWidth);
	
	//calculate content coordinate
	protected abstract void calculateCoordinateOffset();
	
	//at least contain current screen items nake render scene smoothly
	protected abstract void computeVisibleRange();
	
	
	protected void refershGridLayoutInterface(float gapX, float gapY,
			int totalRowNo) {
		// Stretches vertical spacing when the current aspect ratio is below the default, e.g. 1.5
		// / 1.0 gives 1.5; a wider surface is clamped to 1 so spacing never shrinks.
		float aspectRatio = mCamera.mDefaultAspectRatio / mCamera.mAspectRatio;
		if (aspectRatio < 1) {
			aspectRatio = 1f;
		}
		mLayoutInterface.mSpacingX = (int) (RaltenexGalleryView.PIXEL_DENSITY * gapX);
		mLayoutInterface.mSpacingY = (int) (RaltenexGalleryView.PIXEL_DENSITY * gapY * aspectRatio);
		mLayoutInterface.gridPaddingTop = mStyle.getGridPaddingTop();
		// Centres one item plus its spacing horizontally, e.g. (480 - 200 - 20) / 2 = 130.
		mLayoutInterface.gridPaddingLeft = (mSurfaceW - mItemW - (int)mSpacingX)/2f;
	}

	/**
	 * Resets the projection each call (renderOpaque calls it every frame) with the camera's field
	 * of view, the surface aspect and near/far planes of 0.1 and 100, then leaves GL in MODELVIEW
	 * mode before the subclass recomputes its offset.
	 */
	private void refreshCamera(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		mCamera.viewportChanged(mSurfaceW, mSurfaceH, mCamera.mItemWidth,mCamera.mItemHeight);
		GLU.gluPerspective(gl, mCamera.mFov, (float) mSurfaceW / mSurfaceH,0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		calculateCoordinateOffset();
	}

	@Override
	public boolean update(float interval) {
		// The camera must advance before the visible range is computed, so the range matches this
		// frame's camera position.
		mCamera.update(interval);
		computeVisibleRange();
		// Non-short-circuit | makes super.update always run; an active drag keeps the result true
		// so frames keep rendering.
		boolean result = mProcessTouch | super.update(interval);
		// The background follows the first visible item and changes only when that index changes.
		if (mPreVisibleIndex != mVisibleRange.begin) {
			this.galleryView.getBackGroundLayer().setBackgroundLayer((IMedia) mChildLayerDataAdapter.getBgImg(mVisibleRange.begin));
			mPreVisibleIndex = mVisibleRange.begin;
		}
		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			// Stops at the adapter's last index, so a range that runs past the data never asks for
			// nonexistent slots.
			if (i > getLastSoltIndex() || mVisibleRange.begin <= -1) {
				break;
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer) {
				result |= layer.update(interval);
			}
		}

		// Reports that a redraw is needed while the camera is still animating, even if no child
		// changed.
		return mCamera.isAnimating() | result;
	}

	@Override
	public void renderOpaque(GL11 gl) {
		refreshCamera(gl);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The camera's eye and look-at points are negated before gluLookAt; the up vector is
		// passed unchanged.
		float x = -mCamera.mEyeX;
		float y = -mCamera.mEyeY;
		float z = -mCamera.mEyeZ;
		GLU.gluLookAt(gl, x, y, z, -mCamera.mLookAtX, -mCamera.mLookAtY,
				-mCamera.mLookAtZ, mCamera.mUpX, mCamera.mUpY, mCamera.mUpZ);
		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			if (i > getLastSoltIndex() ||mVisibleRange.begin <= -1) {
				break;
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer) {
				layer.renderOpaque(gl);
			}
		}
	}

	@Override
	public void renderBlended(GL11 gl) {
		super.renderBlended(gl);
		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			if (i > getLastSoltIndex()
					|| mVisibleRange.begin <= -1) {
				break;
			}
			// Each visible item draws its text lines first, then the child's own blended pass.
			for (int l = 0; l < getStyle().getItemFontLines().size(); l++) {
				drawDisplayStr(gl,i,l);
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer) {
				layer.renderBlended(gl);
			}
		}
	}

	/**
	 * Constrains the position of the camera so it doesn't move out of bounds.
	 * 
	 * @param applyConstraints
	 *            This is false if we should only check if the camera is in
	 *            bounds.
	 * @return the result of the camera's constraint check, or false if there
	 *         is no camera.
	 */
	protected boolean constrainCamera(boolean applyConstraints) {
		boolean result = false;
		if (mCamera != null) {
			// Create all the Vector3f instances we'll need up front.
			Vector3f slotOnePos = mPositionPool.create();
			Vector3f lastSlotPos = mPositionPool.create();
			Vector3f anchorDelta = mPositionPool.create();

			try {
				GridCamera camera = mCamera;
				// Slot 0 and the last slot give the scroll bounds that the camera checks itself
				// against.
				GridCameraManager.getSlotPositionForSlotIndex(0, camera, mLayoutInterface, slotOnePos);
				GridCameraManager.getSlotPositionForSlotIndex(getLastSoltIndex(),camera, mLayoutInterface, lastSlotPos);
				result = camera.computeConstraints(applyConstraints,true, slotOnePos, lastSlotPos);
			} finally {
				// Return all the borrowed Vector3f instances.
				mPositionPool.delete(slotOnePos);
				mPositionPool.delete(lastSlotPos);
				mPositionPool.delete(anchorDelta);
			}
		}
		return result;
	}

	/**
	 * True from touchBegan until touchEnded; update ORs it into its result so rendering continues
	 * during a drag.
	 */
	protected boolean mProcessTouch;
	private long mPrevTouchTime;
	private float mPrevTouchPosX;
	private float mPrevTouchPosY;
	private int mTouchPosX;
	private int mTouchPosY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCamera == null) {
			return false;
		}
		// Extract coordinates from the motion event.
		mTouchPosX = (int) event.getX();
		mTouchPosY = (int) event.getY();
		long currentTouchTime = SystemClock.elapsedRealtime();
		// Elapsed time since the previous touch event, converted below to seconds, e.g. 33 ms
		// becomes 0.033.
		long deltaTime = currentTouchTime - mPrevTouchTime;
		mPrevTouchTime = currentTouchTime;
		// Convert from milliseconds to seconds.
		float touchDeltaTimeSecs = deltaTime * 0.001f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchMoved(mTouchPosX, mTouchPosY, touchDeltaTimeSecs);
			break;
		case MotionEvent.ACTION_DOWN:
			mPrevTouchTime = currentTouchTime;
			touchBegan(mTouchPosX, mTouchPosY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchEnded(mTouchPosX, mTouchPosY, touchDeltaTimeSecs);
			break;
		}
		// The detector sees each event after the drag handling has moved the camera; returning
		// true consumes every event while a camera exists.
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	protected void touchMoved(int x, int y, float deltaTime) {
		if (mProcessTouch) {
			// Previous minus current position, so a finger moving left (x decreasing) gives a
			// positive delta and moves the camera right.
			deltaX = -(x - mPrevTouchPosX);
			float deltaY = -(y - mPrevTouchPosY);
			Vector3f slotOnePos = mPositionPool.create();
			Vector3f lastSlotPos = mPositionPool.create();
			Vector3f anchorDelta = mPositionPool.create();
			try {
				GridCameraManager.getSlotPositionForSlotIndex(0, mCamera,mLayoutInterface, slotOnePos);
				GridCameraManager.getSlotPositionForSlotIndex(getLastSoltIndex() - 1, mCamera, mLayoutInterface, lastSlotPos);
				// Get the touch delta
				mCamera.convertToRelativeCameraSpace(deltaX, deltaY, 0, anchorDelta);
				deltaX = anchorDelta.x;
				deltaY = anchorDelta.y;
				mCamera.moveBy(deltaX, 0, 0);
				deltaX *= mCamera.mScale;
				deltaY *= mCamera.mScale;
			} finally {
				// Return all the borrowed Vector3f instances.
				mPositionPool.delete(slotOnePos);
				mPositionPool.delete(lastSlotPos);
				mPositionPool.delete(anchorDelta);
			}
			// Only checks the bounds here; constraints are applied when the finger lifts.
			constrainCamera(false);
			mPrevTouchPosX = x;
			mPrevTouchPosY = y;
			// The move is committed at once unless a Z animation is running.
			if (!mCamera.isZAnimating()) {
				mCamera.commitMoveInX();
				mCamera.commitMoveInY();
			}
		}
	}

	protected void touchEnded(int x, int y,
			float touchDeltaTimeSecs) {
		if (mProcessTouch) {
			// Sets the convergence speed and applies the constraints, so a camera dragged past the
			// ends settles back into bounds after release.
			mCamera.mConvergenceSpeed = 2.0f;
			mPrevTouchPosX = x;
			mPrevTouchPosY = y;
			mProcessTouch = false;
			constrainCamera(true);
		}
	}

	protected void touchBegan(int x, int y) {
		mPrevTouchPosX = x;
		mPrevTouchPosY = y;
		mProcessTouch = true;
		// Halts any ongoing X motion, such as a fling, as soon as the finger touches down.
		mCamera.stopMovementInX();
	}

	private float deltaX;

	@Override
	public boolean onDown(MotionEvent event) {
		float lookAtX = mCamera.mLookAtX;
		float lookAtY = mCamera.mLookAtY;
		x = (int) event.getX();
		y = (int) event.getY();
		// convert to normalized screen coodinates
		float fX = lookAtX * mCamera.mItemHeight + x;
		float fY = lookAtY * mCamera.mItemHeight + y;
		// Every item is deselected first, so only items under the current touch end up selected.
		resetFocus();
		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			if (i > getLastSoltIndex()
					|| mVisibleRange.begin <= -1) {
				break;
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);

			if (null != layer && layer.containsPoint(fX, fY)) {
				layer.select();
				this.galleryView.getBackGroundLayer().setBackgroundLayer((IMedia) mChildLayerDataAdapter.getBgImg(i));
			}
		}
		// Returns false even when an item was hit.
		return false;
	}

	protected void resetFocus() {
		// Walks every adapter item, not just the visible range, so off-screen selections are
		// cleared too.
		for (int i = 0; i < mChildLayerDataAdapter.getCount(); i++) {
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer) {
				layer.deSelect();
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float currentScale = mCamera.mOneByScale;
		// Velocity is inverted to match the drag direction and scaled down by 8, e.g. -800 px/s at
		// scale 1 moves the camera by 100.
		float deltaX = -velocityX * currentScale;
		mCamera.moveBy(deltaX / 8.0f, 0f, 0f);
		// Unlike a drag, a fling applies the constraints immediately.
		constrainCamera(true);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		try {
			Vibrator vibrator = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Waits 0 ms, vibrates 50 ms, and -1 means no repeat; any exception is swallowed so
			// the hit test still runs without a vibrator.
			long[] pattern = {0, 50};
			vibrator.vibrate(pattern, -1);
		} catch (Exception e) {
		}

		float lookAtX = mCamera.mLookAtX;
		float lookAtY = mCamera.mLookAtY;
		x = (int) event.getX();
		y = (int) event.getY();
		// convert to normalized screen coodinates
		float fX = lookAtX * mCamera.mItemHeight + x;
		float fY = lookAtY * mCamera.mItemHeight + y;

		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			if (i > getLastSoltIndex() || mVisibleRange.begin <= -1) {
				break;
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			// Each visible layer containing the point notifies the listener, so overlapping layers
			// each produce a call.
			if (null != layer && layer.containsPoint(fX, fY)
					&& mOnLongPressListener != null) {
				mOnLongPressListener
						.onLongPress(mChildLayerDataAdapter.getItem(i), i);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		float lookAtX = mCamera.mLookAtX;
		float lookAtY = mCamera.mLookAtY;
		x = (int) event.getX();
		y = (int) event.getY();
		// convert to normalized screen coodinates
		float fX = lookAtX * mCamera.mItemHeight + x;
		float fY = lookAtY * mCamera.mItemHeight + y;
		for (int i = mVisibleRange.begin; i <= mVisibleRange.end; i++) {
			if (i > getLastSoltIndex()
					|| mVisibleRange.begin <= -1) {
				break;
			}
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer && layer.containsPoint(fX, fY)) {
				if (mOnSelectItemSingleTabUpListener != null) {
					mOnSelectItemSingleTabUpListener
							.onSelectItemSingleTabUp(mChildLayerDataAdapter.getItem(i), i);
				}
				// The first hit ends the search and returns true, whether or not a listener is
				// set.
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void destroy() {
		super.destroy();
		mPreVisibleIndex = -1;
		// Destroys the layers of all adapter items; the range reset below makes every loop skip
		// until a new range is computed.
		for (int i = 0; i < mChildLayerDataAdapter.getCount(); i++) {
			Layer layer = mChildLayerDataAdapter.getLayer(i);
			if (null != layer) {
				layer.destroy();
			}
		}
		mVisibleRange.set(-1, -1);
	}

	@Override
	public void scrollNextScreen() {
	}

	@Override
	public void scrollPerviousScreen() {
	}

	@Override
	public void scollByX(float scrollDeltaX) {
		// Borrows vectors from the same pool as touchMoved and converts the scroll amount to
		// camera units before moving.
		Vector3f slotOnePos = mPositionPool.create();
		Vector3f lastSlotPos = mPositionPool.create();
		Vector3f anchorDelta = mPositionPool.create();
		try {
			GridCameraManager.getSlotPositionForSlotIndex(0, mCamera,
					mLayoutInterface, slotOnePos);
			GridCameraManager.getSlotPositionForSlotIndex(getLastSoltIndex() - 1,
					mCamera, mLayoutInterface, lastSlotPos);

			// Get the scroll amount as it scale present
			mCamera.convertToRelativeCameraSpace(scrollDeltaX, 0, 0, anchorDelta);
			mCamera.moveBy(anchorDelta.x, 0, 0);
		} finally {
			// Return all the borrowed Vector3f instances.
			mPositionPool.delete(slotOnePos);
			mPositionPool.delete(lastSlotPos);
			mPositionPool.delete(anchorDelta);
		}
		// Checks bounds without applying them, as during a drag.
		constrainCamera(false);
	}

	@Override
	public void scroll(int offset) {
	}

	@Override
	public void selectItem(int selectIndex) {
	}

	@Override
	public int getSelectIndex() {
		return 0;
	}

	@Override
	public int getTotalRowNo() {
		return mStyle.getTotalRowNo();
	}

	@Override
	public int getTotalScreenNo() {
		return 0;
	}

	@Override
	public int getTotalCloumnNo() {
		// Columns from the last index, e.g. 10 items in 3 rows give 9 / 3 + 1 = 4; an empty
		// adapter gives -1 / 3 = 0 in integer division, so 1.
		return getLastSoltIndex() / getTotalRowNo() + 1;
	}

	@Override
	public int getCurrentScreenNo() {
		return 0;
	}

	@Override
	public GridCamera getCamera() {
		return mCamera;
	}

	@Override
	public GridDrawables getGridDrawables() {
		return mGridDrawables;
	}

	@Override
	public GridLayerStyle getStyle() {
		return mStyle;
	}

	@Override
	public GridLayoutInterface getLayoutInterface() {
		return mLayoutInterface;
	}

	@Override
	public void setLayerAdapter(LayerAdapter adapter) {
		this.mChildLayerDataAdapter = adapter;
		this.mChildLayerDataAdapter.bindContainerLayer(this);
	}

	@Override
	public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.mPageChangeListener = pageChangeListener;
	}

	@Override
	public int getLastSoltIndex() {
		// An empty adapter gives -1, which makes every visible-range loop break on its first pass.
		return mChildLayerDataAdapter.getCount() - 1;
	}

	@Override
	public void layout() {
		
	}

	@Override
	public void layout(Layer mediaItem, int slotIndex) {
		Vector3f nextSlotPos = new Vector3f();
		// Slot position comes from the layout interface; X is shifted by the centring padding plus
		// half the spacing.
		mLayoutInterface.getPositionForSlotIndex(slotIndex, mCamera.mItemWidth,mCamera.mItemHeight, nextSlotPos);
		mediaItem.setPosition(mLayoutInterface.gridPaddingLeft+nextSlotPos.x+mSpacingX/2, nextSlotPos.y);
		mediaItem.setSize((int)mItemW,(int)mItemH);
		
		// Registers a font style for each text line under keys "l0", "l1" and so on;
		// drawDisplayStr looks them up by the same keys, each sized to the item width plus the
		// layout spacing.
		for(int i = 0; i < getStyle().getItemFontLines().size() ; i++) {
			ItemFontLine itemFontLine = getStyle().getItemFontLines().get(i);
			mGridDrawables.setFontStyle("l"+i,itemFontLine.getmFontSize(), (int) (mItemW + mLayoutInterface.mSpacingX),itemFontLine.getRGB());
		}
	}

	@Override
	public Vector3f getLayerPosition(int slotIndex) {
		// A new vector on every call, not pooled, so callers may keep it.
		Vector3f nextSlotPos = new Vector3f();
		mLayoutInterface.getPositionForSlotIndex(slotIndex, mCamera.mItemWidth,mCamera.mItemHeight, nextSlotPos);
		return nextSlotPos;
	}

	@Override
	public void refershChildLayer() {
		mChildLayerDataAdapter.refersh();
	}

	@Override
	public void resetScreen() {
	}

	@Override
	public void setOnLongPressItemListener(
			OnLongPressListener onselectListener) {
		this.mOnLongPressListener = onselectListener;
	}

	@Override
	public void setOnSingleTabUpItemListener(
			OnSelectItemSingleTabUpListener onSelectItemSingleTabUpListener) {
		this.mOnSelectItemSingleTabUpListener = onSelectItemSingleTabUpListener;
	}

	@Override
	public void refershLayer() {
		
	}
	private void drawDisplayStr(GL11 gl,int index,int lineNo) {
		// Indexes outside the configured lines draw nothing.
		if (getStyle().getItemFontLines().size() > lineNo) {
			String drawStrFormat = getStyle().getItemFontLines().get(lineNo)
					.getmShowContent();
			String displayStr = mChildLayerDataAdapter.getDisplayStr(drawStrFormat,index);
			// get texture for string
			StringTexture texture = mGridDrawables.getTextureForString(displayStr,
					mGridDrawables.sStringTextureTable,mGridDrawables.getFontStyle("l"+lineNo));
			// bind buffers
			mGridDrawables.sTextGrid.bindArrays(gl);
			gl.glPushMatrix();
			this.galleryView.getOpenglDrawmanager().bind(texture);
			Vector3f position = getLayerPosition(index);
			// Layout positions are converted into camera units with mOneByScale plus the camera's
			// coordinate offsets.
			float translateX = position.x* mCamera.mOneByScale
					+ mCamera.getxCoordinateOffset();
			float translateY = position.y * mCamera.mOneByScale;
			final float DELTA = 0.55f;
			// Text height counts the first line once and each later line twice, e.g. sizes 12, 10
			// and 8 with lineNo 2 give 12 + 20 + 16 = 48.
			int fontHeight = getStyle().getItemFontLines().get(0)
					.getmFontSize();// first line
			for (int i = 1; i <= lineNo; i++) {
				ItemFontLine itemFontLine = getStyle().getItemFontLines().get(i);
				fontHeight += itemFontLine.getmFontSize()* 2;
			}
			float translateDeltaY = fontHeight* mCamera.mOneByScale;
			// A fixed 0.55 is added on top of the camera offset, the slot position and the text
			// height.
			translateY = mCamera.getyCoordinateOffset() + translateY + DELTA + translateDeltaY;
			galleryView.getOpenglDrawmanager().draw(gl, position, 4,translateX, translateY);
			// The matrix push/pop and the array bind/unbind come in pairs, so each line leaves GL
			// state as it found it.
			gl.glPopMatrix();
			mGridDrawables.sTextGrid.unbindArrays(gl);
		}
	}

}
