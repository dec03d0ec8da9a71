/*
 * Holds one music track, set once by the constructor and only read afterwards. Unlike ImageObj it
 * keeps artist, album and duration, has no date taken, and reports a fixed type 3 instead of a
 * stored one.
 */
package com.raltenex.mediacmp.model.impl;

import com.raltenex.mediacmp.model.IMedia;

public class MusicObj implements IMedia {

	private long mId, mSize, mCreateTime, mModifiedTime;
	private String mName, mTitle, mLocalPath, mMimeType, mDescription, mArtist, mAlbum;
	private int mDuration;

	public MusicObj(long id, String name, String title, String localPath, long size, String mimeType,
			long createTime, long modifiedTime, String description, int duration, String artist, String album) {
		mId = id;
		mName = name;
		mTitle = title;
		mLocalPath = localPath;
		mSize = size;
		mMimeType = mimeType;
		mCreateTime = createTime;
		mModifiedTime = modifiedTime;
		mDescription = description;
		mDuration = duration;
		mArtist = artist;
		mAlbum = album;
	}

	public long getId() { return mId; }
	public String getName() { return mName; }
	public String getTitle() { return mTitle; }
	public String getLocalPath() { return mLocalPath; }
	public long getSize() { return mSize; }
	public String getMimeType() { return mMimeType; }
	public long getCreateTime() { return mCreateTime; }
	public long getModifiedTime() { return mModifiedTime; }
	public String getDescription() { return mDescription; }
	/**
	 * Fixed, not stored, so every MusicObj is type 3.
	 */
	public int getType() { return 3; }
	/**
	 * Returns the same field as getMusicDuration.
	 */
	public int getDurationTime() { return mDuration; }
	public int getMusicDuration() { return mDuration; }
	/**
	 * Artist and album are outside IMedia, so callers need a MusicObj reference to read them.
	 */
	public String getMusicArtist() { return mArtist; }
	public String getMusicAlum() { return mAlbum; }
}
