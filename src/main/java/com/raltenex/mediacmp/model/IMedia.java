package com.raltenex.mediacmp.model;

/**
 * One media item read from MediaStore. getType() is 1 for an image, 2 for a video, 3 for music.
 */
public interface IMedia {

	public long getId();

	public String getName();

	public String getTitle();

	public String getLocalPath();

	public long getSize();

	public String getMimeType();

	public long getCreateTime();

	public long getModifiedTime();

	public String getDescription();

	public int getType();

	public int getDurationTime();
}
