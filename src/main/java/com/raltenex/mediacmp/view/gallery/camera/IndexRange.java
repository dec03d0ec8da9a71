/*
 * Slot index pair from the camera manager; end is inclusive.
 */
package com.raltenex.mediacmp.view.gallery.camera;

public class IndexRange {
	public int begin, end;

	public void set(int begin, int end) {
		this.begin = begin;
		this.end = end;
	}
}
