package com.raltenex.mediacmp.model;

/**
 * An image or a video: a media item with the date it was taken.
 */
public interface IImage extends IMedia {

	public int getDateTaken();
}
