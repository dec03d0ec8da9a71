package com.raltenex.mediacmp.view.gallery.listener;

public interface OnPageChangeListener {
	/** itemNo is how many items one page holds (what is left on the last page). */
	public void onPageChange(int previousPageNo, int pageNo, int selectIndex, int itemNo);
}
