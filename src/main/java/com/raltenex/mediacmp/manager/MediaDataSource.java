package com.raltenex.mediacmp.manager;

import com.raltenex.mediacmp.model.IBucket;

import java.util.List;

/**
 * Where the bucket grid gets its buckets, e.g. MediaControl.getBucketArrayList().
 */
public interface MediaDataSource {
	public List<IBucket> getBucketList();
}
