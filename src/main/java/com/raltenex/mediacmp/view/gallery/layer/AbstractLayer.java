/*
 * Gives every Layer a default base. It stores position, size and a hidden flag. Its setters write
 * a new value and then call a protected hook (position, size or hidden change) only when the value
 * actually differs, so subclasses override those hooks to react to real changes. Rendering,
 * updating, touch, selection and lifecycle calls do nothing or return false until a subclass
 * overrides them. Hit testing combines the stored bounds with the hidden flag, and a surface
 * change goes through setSize, so it reaches the size hook too.
 */
package com.raltenex.mediacmp.view.gallery.layer;

import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 
 * 
 * 描述：层抽象类
 * 
 */
public class AbstractLayer implements Layer {
	
	
	float x = 0;
	float y = 0;
	int width;
	int height;
	boolean isHidden = false;//是否隐藏

	@Override
	public float getX() {
		return this.x;
	}

	@Override
	public float getY() {
		return this.y;
	}

	@Override
	public void setPosition(float x, float y) {
		// Either coordinate differing is enough; calling with the current position leaves the
		// fields and the hook untouched.
		if (x != this.x || y != this.y) {
			this.x = x;
			this.y = y;
			this.onPositionChange();
		}
	}
	
	@Override
	public boolean getHiddenState(){
		return this.isHidden;
	}
	@Override
	public void setHiddenState(boolean isHidden){
		if(isHidden != this.isHidden){
			this.isHidden = isHidden;
			this.onHiddenChange();
		}
	}
	
	protected void onPositionChange() {

	}

	
	protected void onSizeChange() {
		
	}
	protected void onHiddenChange() {

	}


	
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void generate() {

	}

	@Override
	public void setSize(int w, int h) {
		if (w != this.width || h != this.height) {
			this.width = w;
			this.height = h;
			this.onSizeChange();
		}
	}

	@Override
	public int getW() {
		return width;
	}

	@Override
	public int getH() {
		return height;
	}
	
	@Override
	public boolean update(float deltaTime) {
		return false;
	}
	
	@Override
	public void renderOpaque(GL11 gl){
		
	}
	
	@Override
	public void renderBlended(GL11 gl){
		
	}

	@Override
	public void destroy() {
		
	}
	@Override
	public boolean containsPoint(float x, float y) {

		boolean flag = false;
		if(getHiddenState()) {
			Log.i("CameraLayer", "CameraLayer is Hidden so do not contain point!!!");
			return flag;
		}

		float borderLeft = getX();
		float borderTop = getY();
		float borderRight = borderLeft + getW();
		float borderBottom = borderTop + getH();

		// Left and top edges count as inside, right and bottom do not: with x=10 and width 100, 10
		// and 109.5 hit while 110 misses. A width or height of 0 never contains a point.
		if (x >= borderLeft && y >= borderTop && x < borderRight && y < borderBottom) {
			flag = true;
		}
		return flag;
	}

	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A resized surface becomes this layer's size, and onSizeChange runs only if the width or
		// height differs from before.
		setSize(width, height);
	}

	
	@Override
	public void select() {
		
	}

	
	@Override
	public void deSelect() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void pause() {
		
	}
}
