/*
 * Holds one image row from MediaStore, set once by the constructor and only read afterwards.
 * LocalTools fills it with dateTaken already in seconds and the type it is given; VideoObj reuses
 * it for videos with its own duration.
 */
package com.raltenex.mediacmp.model.impl;

import com.raltenex.mediacmp.model.IImage;

public class ImageObj implements IImage {

	private long mId, mSize, mCreateTime, mModifiedTime;
	private String mName, mTitle, mLocalPath, mMimeType, mDescription;
	/**
	 * mType is stored as passed, so a subclass can report 2 rather than the image's 1.
	 */
	private int mDateTaken, mType;

	public ImageObj(long id, String name, String title, String localPath, long size, String mimeType,
			long createTime, long modifiedTime, String description, int dateTaken, int type) {
		mId = id;
		mName = name;
		mTitle = title;
		mLocalPath = localPath;
		mSize = size;
		mMimeType = mimeType;
		mCreateTime = createTime;
		mModifiedTime = modifiedTime;
		mDescription = description;
		mDateTaken = dateTaken;
		mType = type;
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
	public int getType() { return mType; }
	/**
	 * A still image has no duration, so this is always 0.
	 */
	public int getDurationTime() { return 0; }
	public int getDateTaken() { return mDateTaken; }
}
