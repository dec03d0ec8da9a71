package com.raltenex.mediacmp.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltenex.mediacmp.cache.DiskCache;
import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.cache.UriThumbCacheService;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.ImageObj;
import com.raltenex.mediacmp.model.impl.VideoObj;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads media buckets from MediaStore and makes thumbnails. The load methods work on the calling
 * thread (callers run them on a worker) and report each item to the callback.
 */
public class LocalTools {
	/** Flags of getMediaBucket's inclusive argument. */
	public static final int INCLUDE_IMAGES = 1, INCLUDE_VIDEOS = 2;

	private static final String[] IMAGE_COLUMNS = { "_id", "_display_name", "title", "_data", "_size", "mime_type",
			"date_added", "date_modified", "description", "datetaken", "bucket_id", "bucket_display_name" };

	private static class Bucket implements IBucket {
		private final String mName;
		private final List<IMedia> mItems = new ArrayList<IMedia>();

		Bucket(String name) {
			mName = name;
		}

		public String getBucketName() {
			return mName;
		}

		public List<IMedia> getMediaItems() {
			return mItems;
		}
	}

	/**
	 * Buckets of the images and/or videos (by the INCLUDE_ flags) in MediaStore, in the order the
	 * provider lists them, images first. With includeChildren each bucket holds its media items;
	 * without, buckets are listed empty.
	 */
	public static List<IBucket> getMediaBucket(ContentResolver resolver, int inclusive, boolean includeChildren) {
		LinkedHashMap<String, Bucket> buckets = new LinkedHashMap<String, Bucket>();
		if ((inclusive & INCLUDE_IMAGES) != 0)
			readBuckets(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, includeChildren, buckets);
		if ((inclusive & INCLUDE_VIDEOS) != 0)
			readBuckets(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, includeChildren, buckets);
		return new ArrayList<IBucket>(buckets.values());
	}

	private static void readBuckets(ContentResolver resolver, Uri uri, boolean video, boolean includeChildren,
			LinkedHashMap<String, Bucket> buckets) {
		String[] columns = IMAGE_COLUMNS;
		if (video) {
			columns = Arrays.copyOf(IMAGE_COLUMNS, IMAGE_COLUMNS.length + 1);
			columns[IMAGE_COLUMNS.length] = "duration";
		}
		Cursor c = resolver.query(uri, columns, null, null, null);
		if (c == null)
			return;
		try {
			while (c.moveToNext()) {
				String bucketId = c.getString(10);
				Bucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new Bucket(c.getString(11));
					buckets.put(bucketId, bucket);
				}
				if (!includeChildren)
					continue;
				// MediaStore keeps date taken in milliseconds; the models hold seconds.
				int taken = (int) (c.getLong(9) / 1000);
				bucket.getMediaItems().add(video
						? new VideoObj(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
								c.getString(5), c.getLong(6), c.getLong(7), c.getString(8), taken, c.getInt(12), 2)
						: new ImageObj(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
								c.getString(5), c.getLong(6), c.getLong(7), c.getString(8), taken, 1));
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Thumbnails of width x height from cache (made and stored on a miss), reported with numbers
	 * from startNo on.
	 */
	public static void loadThumbnailwithAsyn(Context context, List<IMedia> items, DiskCache cache,
			ThumbnailGenerateCallBack callBack, int width, int height, int startNo) {
		int made = 0;
		for (int i = 0; i < items.size(); i++) {
			IMedia media = items.get(i);
			Bitmap bitmap = null;
			try {
				bitmap = ThumbCacheService.queryThumbnail(context, media, cache, media.getModifiedTime(), width, height);
			} catch (RuntimeException e) {
				// a file that can't be read counts as a failed thumbnail
			}
			if (bitmap != null) {
				made++;
				callBack.generateSuccess(startNo + i, bitmap, media);
			} else
				callBack.generateFailed(startNo + i, media);
		}
		callBack.createFinished(made);
	}

	/**
	 * Thumbnails of width x height for content:, file: or http(s): URIs, kept in the URI cache under
	 * the URI, reported with numbers from startNo on.
	 */
	public static void loadUriThumbnailwithAsyn(Context context, List<String> uris, UriThumbnailCallback callBack,
			int width, int height, int startNo) {
		// the URI cache folder sits beside the thumbnail caches, which make the folders above it
		if (ThumbCacheService.isCacheReady())
			UriThumbCacheService.initCache();
		int made = 0;
		for (int i = 0; i < uris.size(); i++) {
			String uri = uris.get(i);
			Bitmap bitmap = null;
			try {
				InputStream in = UriThumbCacheService.getCache(uri);
				if (in != null) {
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				if (bitmap == null) {
					bitmap = decodeUri(context, uri, width, height);
					if (bitmap != null)
						UriThumbCacheService.writeToCache(uri, bitmap);
				}
			} catch (Exception e) {
				bitmap = null;
			}
			if (bitmap != null) {
				made++;
				callBack.generateSuccess(startNo + i, bitmap, uri);
			} else
				callBack.generateFailed(startNo + i, uri);
		}
		callBack.createFinished(made);
	}

	private static InputStream open(Context context, String uri) throws Exception {
		return uri.startsWith("http:") || uri.startsWith("https:") ? new URL(uri).openStream()
				: context.getContentResolver().openInputStream(Uri.parse(uri));
	}

	/** Decodes with the largest power-of-two sampling that keeps it over the size, then scales. */
	private static Bitmap decodeUri(Context context, String uri, int width, int height) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = open(context, uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = open(context, uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
