/*
 * Callback interface with one method that receives a float rotation angle in degrees.
 */
package com.raltenex.mediacmp.view.imgplayer.listener;

public interface ImageRotateListener {
	public void imageRotateFinish(float degree);
}
