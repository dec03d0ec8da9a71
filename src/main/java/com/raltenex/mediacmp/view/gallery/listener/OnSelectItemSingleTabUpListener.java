package com.raltenex.mediacmp.view.gallery.listener;

public interface OnSelectItemSingleTabUpListener {
	/** item is the adapter's item at index (a bucket on the bucket grid, a media item on a bucket's grid). */
	public void onSelectItemSingleTabUp(Object item, int index);
}
