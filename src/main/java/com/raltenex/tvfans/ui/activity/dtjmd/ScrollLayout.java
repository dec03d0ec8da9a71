/*
 * Places each child one layout width to the right of the previous one and scrolls so that child
 * curScreen fills the view. A drag is taken from the children once it passes an eighth of the
 * width. On release, travel over a quarter width jumps one screen, with leftward travel going to
 * the next; the content does not follow the finger in between.
 */
package com.raltenex.tvfans.ui.activity.dtjmd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的布局：每个子View占满一屏，左右滑动切换到相邻的一屏
 */
public class ScrollLayout extends ViewGroup {

	private int curScreen;

	private float lastX;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applied after layout so a new width keeps the current screen in place.
		scrollTo(curScreen * width, 0);
	}

	/**
	 * 直接显示第whichScreen屏
	 */
	public void setToScreen(int whichScreen) {
		// With 3 children, 5 gives 2 and -1 gives 0; with none, min gives -1 and max lifts it to
		// 0.
		curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(curScreen * getWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > getWidth() / 8;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - lastX;
			if (Math.abs(dx) > getWidth() / 4) {
				setToScreen(dx < 0 ? curScreen + 1 : curScreen - 1);
			}
		}
		return true;
	}
}
