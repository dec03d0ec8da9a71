package com.raltenex.mediacmp.cache;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Byte entries kept on external storage under Android/data/com.raltenex.media/cache/NAME, one
 * file per id: the timestamp as a long, then the data. An entry is found only with the timestamp
 * it was stored with, so a changed media item misses and is built again.
 */
public class DiskCache {
	private static final String CACHE_DIR = "/Android/data/com.raltenex.media/cache/";
	private final String mName;

	public DiskCache(String name) {
		mName = name;
	}

	private File getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR + mName);
		dir.mkdirs();
		return dir;
	}

	/** True once the cache folder exists (it is made when missing). */
	public boolean isIndexLoaded() {
		return getDirectory().isDirectory();
	}

	public byte[] get(long id, long timestamp) {
		File file = new File(getDirectory(), Long.toString(id));
		if (!file.isFile())
			return null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				if (in.readLong() != timestamp)
					return null;
				byte[] data = new byte[(int) file.length() - 8];
				in.readFully(data);
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void put(long id, byte[] data, long timestamp) {
		File file = new File(getDirectory(), Long.toString(id));
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeLong(timestamp);
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			file.delete();
		}
	}
}
