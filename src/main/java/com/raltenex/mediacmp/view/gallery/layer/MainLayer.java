/*
 * Extends Layer for the top-level layer that owns a camera and pages its content into screens. It
 * reports the screen count and current screen, scrolls by an offset or a whole screen, and
 * receives key events and surface destruction. It also tracks the selected item index and takes
 * listeners for long presses and single tap-ups on items.
 */
package com.raltenex.mediacmp.view.gallery.layer;

import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.raltenex.mediacmp.view.gallery.camera.GridCamera;
import com.raltenex.mediacmp.view.gallery.listener.OnLongPressListener;
import com.raltenex.mediacmp.view.gallery.listener.OnSelectItemSingleTabUpListener;

/**
 * 
 * 描述：主层接口，容器层父类
 *
 */
public interface MainLayer extends Layer{
	
	public int getTotalScreenNo();
	public int getCurrentScreenNo();
	public void scroll(int scrollX);
	public void refershLayer();
	public void scrollNextScreen();
	public void scrollPerviousScreen();
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public GridCamera getCamera();
	public void selectItem(int index);
	public void resetScreen(); //归位到唯一滚动点,屏幕分页点或者是item的中间点
	public void surfaceDestroyed(SurfaceHolder holder);
	public int getSelectIndex();
	public void setOnLongPressItemListener(OnLongPressListener onLongPressItemListener);
	public void setOnSingleTabUpItemListener(OnSelectItemSingleTabUpListener onSingleTabUpItemListener);
}
