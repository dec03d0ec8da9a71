/*
 * Callback interface with one method that receives a float zoom rate.
 */
package com.raltenex.mediacmp.view.imgplayer.listener;

public interface ImageZoomListener {
	public void imageZoomRate(float zoomRate);
}
