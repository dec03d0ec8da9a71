/*
 * Stands in for the device's MediaStore provider (authority "media"): answers image and video
 * queries with rows made from the files the host added, in the columns asked for.
 */
package com.raltenex.mediacmp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {
	private static final List<Map<String, Object>> IMAGES = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> VIDEOS = new ArrayList<Map<String, Object>>();

	public static void clear() {
		IMAGES.clear();
		VIDEOS.clear();
	}

	/** Adds a file of a folder (bucket); a .mp4 file is a video. Returns its id. */
	public static long add(File file, String bucket) {
		boolean video = file.getName().endsWith(".mp4");
		String name = file.getName();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("_id", (long) (IMAGES.size() + VIDEOS.size() + 1));
		row.put("_display_name", name);
		row.put("title", name.substring(0, name.lastIndexOf('.')));
		row.put("_data", file.getAbsolutePath());
		row.put("_size", file.length());
		row.put("mime_type", video ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
		row.put("date_added", file.lastModified() / 1000);
		row.put("date_modified", file.lastModified() / 1000);
		row.put("description", "");
		row.put("datetaken", file.lastModified());
		row.put("bucket_id", bucket.hashCode());
		row.put("bucket_display_name", bucket);
		row.put("duration", video ? 5000 : 0);
		(video ? VIDEOS : IMAGES).add(row);
		return (Long) row.get("_id");
	}

	/**
	 * Selection, its arguments and the sort order are ignored here, so every image or video row
	 * comes back in insertion order, unlike Android's MediaStore provider, which filters and sorts
	 * by them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : uri.getPath().contains("/video/") ? VIDEOS : IMAGES) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
