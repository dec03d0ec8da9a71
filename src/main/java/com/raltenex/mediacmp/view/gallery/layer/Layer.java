/*
 * Contract every item in the OpenGL gallery follows: a rectangle with position, size and a hidden
 * flag, a per-frame update, separate opaque and blended render passes, touch and hit testing,
 * selection, and pause, resume and destroy lifecycle calls.
 */
package com.raltenex.mediacmp.view.gallery.layer;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public interface Layer {
	
	public float getX();

	public float getY();

	public void setPosition(float x, float y);
	
	public boolean getHiddenState(); //隐藏属性，隐藏Layer
	
	public void setHiddenState(boolean isHidden); //隐藏属性，隐藏Layer
	
	public boolean onTouchEvent(MotionEvent event); //处理Touch事件

	public boolean containsPoint(float x, float y);

	public void generate();
	
	public void setSize(int w, int h);

	public int getW();

	public int getH();
	
	public boolean update(float deltaTime);
	
	public void renderOpaque(GL11 gl);
	
	public void renderBlended(GL11 gl);
	
	public void onSurfaceChanged(GL10 gl, int width, int height);
	
	public void select();
	
	public void deSelect();
	
	public void resume();
	
	public void pause();
	
	public void destroy();
}
