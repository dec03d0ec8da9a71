/*
 * A GLSurfaceView that is its own renderer and draws only when asked: a background layer first,
 * then the current MainLayer. Layers sit in a list indexed by currentstate, which starts at -1.
 * gotoNextViewModel raises it and prepares the next layer, backToPerviousViewModel destroys the
 * current one and lowers it, and the back key at level 0 finishes the hosting Activity. A layer
 * whose update returns true triggers another requestRender, which keeps animation going. Surface,
 * pause and resume events reach the background and the layers, and onSurfaceCreated hands the GL11
 * object to the draw manager.
 */
package com.raltenex.mediacmp.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.manager.OpenglDrawManagerImpl;
import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.resource.WiderScreenGridLayerStyle;
import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.layer.MainLayer;
import com.raltenex.mediacmp.view.gallery.layer.adapter.LayerAdapter;
import com.raltenex.mediacmp.view.gallery.layer.impl.BackgroundLayerImpl;
import com.raltenex.mediacmp.view.gallery.layer.impl.NarrowscreenGridContainerLayerImpl;
import com.raltenex.mediacmp.view.gallery.layer.impl.WidescreenGridContainerLayerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/***
 * TODO Use another handle to deal with layerArrays
 * 
 */
public class RaltenexGalleryView extends GLSurfaceView implements Renderer {
	public static float PIXEL_DENSITY = 1.0f;
	/**
	 * Set only on the first onSurfaceCreated; later surfaces keep this first reference.
	 */
	public GL11 mGL = null;
	/**
	 * Uptime in milliseconds of the previous frame; 0 before the first frame.
	 */
	private long mFrameTime = 0;
	/**
	 * Seconds since the previous frame, capped at 0.05 and passed to every layer update.
	 */
	private float mFrameInterval = 0;
	/**
	 * Values of currentstate that onKeyDown checks for the back key.
	 */
	public static final int MODEL_L1 = 0;
	public static final int MODEL_L2 = 1;
	private Context mContext;
	private boolean mIsDynamicBackground = true;
	/**
	 * Position in this list is the level; currentstate indexes it.
	 */
	private List<MainLayer> layerModeViewArray = new ArrayList<MainLayer>();
	private BackgroundLayerImpl backGroundLayer;
	/**
	 * -1 means no level yet. Once a layer has been added, gotoNextViewModel must bring this to 0
	 * before a frame or getmCamera runs, because get(-1) throws.
	 */
	private int currentstate = -1;
	private OpenGlDrawManager mOpenglDrawmanager;

	public RaltenexGalleryView(Context context) {
		super(context);
		initView(context);
	}

	public RaltenexGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setmOpenglDrawmanager(OpenGlDrawManager mOpenglDrawmanager) {
		this.mOpenglDrawmanager = mOpenglDrawmanager;
	}

	public OpenGlDrawManager getOpenglDrawmanager() {
		return mOpenglDrawmanager;
	}

	/**
	 * mIsDynamicBackground only matters at construction; later changes go straight to the existing
	 * background layer.
	 */
	public void setDynamivBackground(boolean isDynamicBackground) {
		mIsDynamicBackground = isDynamicBackground;
		if (backGroundLayer != null) {
			backGroundLayer.setSupportDynamic(isDynamicBackground);
		}
	}

	private void initView(Context context) {
		this.mContext = context;
		setBackgroundDrawable(null);
		setFocusable(true);
		setRenderer(this);
		// Must follow setRenderer as GLSurfaceView requires; from here frames are drawn only after
		// requestRender.
		setRenderMode(RaltenexGalleryView.RENDERMODE_WHEN_DIRTY);
		mOpenglDrawmanager = new OpenglDrawManagerImpl(this);
		// Built from the constructor, so the background always starts with the default flag of
		// true.
		backGroundLayer = new BackgroundLayerImpl(mContext, this,
				mIsDynamicBackground);

	}

	public NarrowscreenGridContainerLayerImpl newNarrowScreenGridLayer(
			GridLayerStyle styleconfig, LayerAdapter layerAdapter) {
		// The new layer is not registered; the caller must still pass it to addMainLayer.
		return new NarrowscreenGridContainerLayerImpl(mContext, this,
				styleconfig, layerAdapter);
	}

	public WidescreenGridContainerLayerImpl newWideScreenGridLayer(
			WiderScreenGridLayerStyle styleconfig, LayerAdapter layerAdapter) {
		return new WidescreenGridContainerLayerImpl(mContext, this,
				styleconfig, layerAdapter);
	}

	/**
	 * @param mainLayer
	 *            push new layer to switch from phone and tablet
	 */
	public void addMainLayer(MainLayer mainLayer) {
		// Appended at the end, so the number of layers added before it is its level.
		layerModeViewArray.add(mainLayer);
	}

	public void refershView() {

	}

	public int getCurrentlayer() {
		return currentstate;
	}

	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// Example: 120 ms since the last frame gives min(50, 120) = 50, so 0.05 s; 16 ms gives
		// 0.016 s. The first frame sees mFrameTime 0 and gets the 0.05 cap.
		mFrameInterval = 0.001f * Math.min(50, now - mFrameTime);
		mFrameTime = now;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		// for background draw
		drawBackground(gl);
		if (getMainLayer() != null) {
			drawMainLayer(gl);
		}
	}

	private void drawBackground(GL10 gl) {
		// Alpha is reset to full before the background, whatever the last layer left behind.
		mOpenglDrawmanager.setAlpha(1f);
		// A true result means the background is still animating, so another frame is queued.
		if (backGroundLayer.update(mFrameInterval))
			requestRender();
		gl.glEnable(GL10.GL_BLEND);
		backGroundLayer.renderBlended((GL11) gl);
		gl.glDisable(GL10.GL_BLEND);
	}

	private void drawMainLayer(GL10 gl) {
		// Scissor covers the whole view, and the alpha test drops fragments with alpha at or below
		// 0.1.
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(0, 0, getWidth(), getHeight());
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		if (getMainLayer().update(mFrameInterval))
			requestRender();// to force a redraw of the scene
		// Opaque geometry is drawn with blending off first, then blended geometry on top with
		// blending on.
		gl.glDisable(GL10.GL_BLEND);
		getMainLayer().renderOpaque((GL11) gl);
		gl.glEnable(GL10.GL_BLEND);
		getMainLayer().renderBlended((GL11) gl);
		gl.glDisable(GL10.GL_BLEND);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// Every registered layer is told the new size, not only the current one.
		for (MainLayer ml : layerModeViewArray)
			ml.onSurfaceChanged(gl, width, height);
		backGroundLayer.onSurfaceChanged(gl, width, height);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// All registered layers are notified before the superclass handles the destroyed surface.
		for (MainLayer ml : layerModeViewArray)
			ml.surfaceDestroyed(holder);
		super.surfaceDestroyed(holder);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// init the gl api
		if (this.mGL == null)
			this.mGL = (GL11) gl;

		gl.glEnable(GL10.GL_DITHER); // activate the dither
		gl.glDisable(GL10.GL_LIGHTING); // for light
		gl.glEnable(GL10.GL_TEXTURE_2D); // used to give texture to draw
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_REPLACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Texture coordinate arrays are enabled on units 1 to 3, and the client-active unit goes
		// back to 0 so later pointer calls target unit 0.
		gl.glClientActiveTexture(GL10.GL_TEXTURE1);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClientActiveTexture(GL10.GL_TEXTURE2);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClientActiveTexture(GL10.GL_TEXTURE3);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClientActiveTexture(GL10.GL_TEXTURE0);
		gl.glEnable(GL10.GL_DEPTH_TEST); // activate the depth
		gl.glDepthFunc(GL10.GL_LEQUAL); // comparison operator for the depth
										// buffer
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); // allowed
																	// alpha
																	// transfer
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_SMOOTH); // Gouraud shading
		// The draw manager gets the GL object only after the state above is set.
		if (mOpenglDrawmanager != null)
			mOpenglDrawmanager.setOpengl(mGL);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mOpenglDrawmanager != null)
			mOpenglDrawmanager.clear();
		backGroundLayer.onPause();
		// Destroys layers from the current level down to 0; with currentstate -1 the loop does not
		// run, and levels above the current one are left alone.
		for (int i = currentstate; i >= 0; i--)
			layerModeViewArray.get(i).destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the same range of levels in the same descending order that onPause destroyed.
		for (int i = currentstate; i >= 0; i--)
			layerModeViewArray.get(i).resume();
		requestRender();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed and a frame is requested even when no layer exists.
		if (getMainLayer() != null)
			getMainLayer().onTouchEvent(event);
		requestRender(); // handled by main layer
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (getMainLayer() != null) {
			// A key release goes to the layer's onKeyDown, so layers act when the key comes up,
			// and the layer's result is returned.
			ret = getMainLayer().onKeyDown(keyCode, event);
		} else
			requestRender(); // TODO need other operator to notify the other
								// layer
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back at level 0 finishes the context, which must therefore be an Activity; back at level
		// 1 steps down. Any other key or level returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentstate == MODEL_L1) {
				((Activity) mContext).finish();
				return true;
			} else if (currentstate == MODEL_L2) {
				backToPerviousViewModel();
				return true;
			}
		}
		return false;
	}

	public BackgroundLayerImpl getBackGroundLayer() {
		return backGroundLayer;
	}

	public void gotoNextViewModel() {
		// The level goes up before anything else, so the first call moves from -1 to 0. The new
		// index must exist in the list, or getMainLayer throws.
		currentstate++;
		if (getMainLayer() != null && getMainLayer().getCamera() != null)
			getMainLayer().getCamera().restToInitial();
		if (getMainLayer() != null) {
			// The layer builds its content, then resumes, and its camera has already been reset to
			// its initial state.
			getMainLayer().generate();
			getMainLayer().resume();

		}
		requestRender();
	}

	public void backToPerviousViewModel() {
		// The current layer is destroyed before the level drops, and the layer below is resumed.
		if (getMainLayer() != null)
			getMainLayer().destroy();
		currentstate--;
		if (getMainLayer() != null)
			getMainLayer().resume();
		requestRender();
	}

	public GridCamera getmCamera() {
		// Null only when no layer has been added; otherwise the current level's camera.
		return layerModeViewArray != null && layerModeViewArray.size() > 0 ? layerModeViewArray
				.get(currentstate).getCamera() : null;
	}

	public MainLayer getMainLayer() {
		return layerModeViewArray != null && layerModeViewArray.size() > 0 ? layerModeViewArray
				.get(currentstate) : null;
	}
}
