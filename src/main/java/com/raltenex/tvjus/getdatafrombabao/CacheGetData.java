package com.raltenex.tvjus.getdatafrombabao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

import android.getData.ICacheGetDataFromSina;

/**
 * The reply cache of both the backend client (Tools) and the Weibo calls (GetAllSina), registered
 * in ISCacheGetDataFromSina: one file per key under the card's tvcache/reply folder, holding the
 * reply text. When the folder grows past maxSizeInMb, the oldest files are removed. Without a card
 * (a null path or "false") nothing is kept and nothing is found.
 */
public class CacheGetData implements ICacheGetDataFromSina {
	private File dir;
	private long maxBytes;

	public CacheGetData(String cardPath, int maxSizeInMb) {
		if (cardPath != null && !cardPath.equals("false")) {
			dir = new File(cardPath, "tvcache/reply");
		}
		maxBytes = maxSizeInMb * 1024L * 1024L;
	}

	private File fileOf(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T readCache(String key, Class<?> cls) {
		if (dir == null) {
			return null;
		}
		File file = fileOf(key);
		if (!file.isFile()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return (T) new String(data, 0, n, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean writeCache(String url, Object cacheBeans) {
		if (dir == null || cacheBeans == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(fileOf(url));
			try {
				out.write(cacheBeans.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		File[] files = dir.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		for (int i = 0; total > maxBytes && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
		return true;
	}

	@Override
	public void removeCache(String url) {
		if (dir != null) {
			fileOf(url).delete();
		}
	}

	@Override
	public void clearCache() {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
