/*
 * Contract between a host and the image player. The host binds a media list, then drives playback
 * (play, stop, next, previous), the slideshow settings (interval, mode, direction), zoom and
 * rotation. It also registers listeners for play, zoom and rotate events. Each implementation sets
 * what the boolean results of the playback calls mean.
 */
package com.raltenex.mediacmp.view.imgplayer;

import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.playlist.InPrePlayMediaLst;
import com.raltenex.mediacmp.view.imgplayer.listener.ImagePlayListener;
import com.raltenex.mediacmp.view.imgplayer.listener.ImageRotateListener;
import com.raltenex.mediacmp.view.imgplayer.listener.ImageZoomListener;

import java.util.List;

/**
 * What a host can do with the image player.
 */
public interface ImageOpenOperator {
	public void setDisplayModel(int displayModel);

	public void setmSliderInterval(int sliderInterval);

	public void setmIsSliderModel(boolean isSliderModel);

	/**
	 * The list can be bound as its parts (an id, the items and a current index) or as one
	 * InPrePlayMediaLst, the type getMediaPlay returns.
	 */
	public void bindMediaPlayLst(String prePlayId, List<IMedia> prePlayLst, int currentNo);

	public void bindMediaPlayLst(InPrePlayMediaLst mediaLst);

	public void addPlayMedia(IMedia media);

	public void removePlayMediaByIndex(int playerIndex);

	public InPrePlayMediaLst getMediaPlay();

	public boolean play();

	public boolean stop();

	public boolean playNext();

	public boolean playPervious();

	public void zoomIn();

	public void zoomOut();

	public void romateImage(float degree);

	public IMedia getCurrentIMedia();

	public boolean getIsInSliderPlay();

	/**
	 * One setter per listener kind, each taking a single listener.
	 */
	public void setImagePlayListener(ImagePlayListener imagePlayListener);

	public void setImageZoomListener(ImageZoomListener imageZoomListener);

	public void setImageRotateListener(ImageRotateListener imageRotateListener);

	public void setImageShow(int displayModel);

	public void setImageSliderPlayModel(int playModel);

	public void setSliderPlayDirection(boolean playDirection);

	public void setGestureOperator(boolean gestureOperatorFlag);
}
