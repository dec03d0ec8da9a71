/*
 * Caches bitmaps as JPEG files on external storage, one file per URI, named by the URL-encoded URI
 * plus ".cache". initCache must run first, because it creates the directory and sets the static
 * isReady flag that writeToCache and getCache check before touching files. getCache hands the
 * caller an open stream, which the caller must close.
 */
package com.raltenex.mediacmp.cache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class UriThumbCacheService {
	private static final String TAG = "UriThumCacheService";
	
	/**
	 * 链接缓存图片路径
	 */
	private static final String URI_CACHE_DIR = "/Android/data/com.raltenex.media/cache/uri-thumb-cache";
	private static final String CACHE_DOT ="."+"cache";
	private static boolean isReady = false;
	
	/**
	 * 创建链接缓存图片目录
	 */
	public static void initCache(){
		// The directory is resolved under the external storage root each time. If it exists as a
		// directory, only the flag is set.
		File file = new File(Environment.getExternalStorageDirectory()+URI_CACHE_DIR);
    	if(!file.isDirectory()){
    		if(!file.mkdirs()){
    			Log.e(TAG, "can not make uri cache directory!");
    			isReady = false;
    			return;
    		}
    	}
    	isReady = true;
	}
	
	
	/**
	 * 缓存bitmap
	 * @param uri 原地址
	 * @param bitmap
	 */
	public static boolean  writeToCache(String uri,Bitmap bitmap){
		if(uri == null)
			return false;
		if(!isReady ){
			Log.e(TAG, "uri cache dir is not exist, is you use initCache first?");
			return false;
		}
		try{
			// The encoded uri is the file name, so its slashes name no subdirectory.
			File fileC = new File(Environment.getExternalStorageDirectory()+URI_CACHE_DIR+"/"+URLEncoder.encode(uri, "UTF-8")+CACHE_DOT);
			// FileOutputStream truncates an existing file, so writing the same URI again replaces
			// the earlier image.
			fileC.createNewFile();
			FileOutputStream fos = new FileOutputStream(fileC);
			BufferedOutputStream bos = new BufferedOutputStream(fos,16384);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			fos.close();
		}
		catch (Exception e) {
			Log.e(TAG, "cache file exception!!!!");
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 获取缓存图片的输入流
	 * @param uri 原地址
	 */
	public static InputStream getCache(String uri){
		if(uri == null)
			return null;
		if(!isReady ){
			Log.e(TAG, "uri cache dir is not exist, is you use initCache first?");
			return null;
		}

		FileInputStream fis = null;
		try{
			File fileC = new File(Environment.getExternalStorageDirectory()+URI_CACHE_DIR+"/"+URLEncoder.encode(uri, "UTF-8")+CACHE_DOT);
			// A URI that was never cached raises FileNotFoundException, which is logged, and the
			// method then returns null.
			fis = new FileInputStream(fileC);
		}
		catch (Exception e) {
			Log.e(TAG, "cache file exception!!!!");
			e.printStackTrace();
		}
		return fis;
	}
}
