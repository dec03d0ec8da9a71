package com.raltenex.mediacmp.model;

import java.util.List;

/**
 * A folder of media (MediaStore's bucket).
 */
public interface IBucket {

	public String getBucketName();

	public List<IMedia> getMediaItems();
}
