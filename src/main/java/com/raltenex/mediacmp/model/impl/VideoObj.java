/*
 * An ImageObj that also carries a duration; LocalTools builds it from MediaStore's video columns
 * with type 2, and getDurationTime returns that duration instead of 0.
 */
package com.raltenex.mediacmp.model.impl;

public class VideoObj extends ImageObj {

	private int mDuration;

	public VideoObj(long id, String name, String title, String localPath, long size, String mimeType,
			long createTime, long modifiedTime, String description, int dateTaken, int duration, int type) {
		super(id, name, title, localPath, size, mimeType, createTime, modifiedTime, description, dateTaken, type);
		mDuration = duration;
	}

	@Override
	public int getDurationTime() { return mDuration; }
}
