package com.raltenex.mediacmp.view.imgplayer.listener;

import com.raltenex.mediacmp.model.IMedia;

public interface ImagePlayListener {
	public void imagePlayStart(IMedia media, int index);

	public void imagePlayFinish(IMedia media);

	public void imagePlayException(IMedia media, Exception e);

	/** true at the last item, false at the first. */
	public void imageCurrentFirstOrLast(boolean isLast);
}
