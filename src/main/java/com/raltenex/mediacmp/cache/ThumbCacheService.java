/*
 * Builds and caches JPEG thumbnails for media items in DiskCache stores, keyed by media id and
 * timestamp. queryThumbnail reads the cache first and, on a miss, goes through buildThumbnailForId
 * to createThumb. createThumb decodes an image file or a video frame, center-crops and scales it
 * to the target size, and prefixes the JPEG bytes with a 12-byte header before storing them. The
 * decode in queryThumbnail skips that header. The remaining helpers load bitmaps from local files
 * with sampling to limit memory, and the constructor sets a static Context shared by all
 * instances.
 */
package com.raltenex.mediacmp.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.utils.Shared;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ThumbCacheService {
	/**
	 * Header length matches what createThumb writes: an 8-byte id followed by two 2-byte shorts.
	 */
	private static final int CACHE_HEADER_SIZE = 12;
	private static Context mContext;
	
	public static final DiskCache sAlbumCache = new DiskCache("local-album-cache");
	public static final DiskCache sThumbnailCache = new DiskCache("local-media-thumbs");
	public static final DiskCache sVideoThumbnailCache = new DiskCache("local-video\u2014thumbs");
	public static final DiskCache sFullScreenThumbnailCache = new DiskCache("local-full-cache");
	
	public ThumbCacheService(Context context){
		mContext = context;
	}
	public static final boolean isCacheReady() {
        return sAlbumCache.isIndexLoaded()&&sThumbnailCache.isIndexLoaded();
    }
	
	public static final Bitmap queryThumbnail(Context context, IMedia img, DiskCache thumbnailCache,
			long timestamp,int widthWanted,int heightWanted) {
		Bitmap bitmap = null;
		// A null result means a cache miss, and the thumbnail is then built and stored
		// synchronously before decoding.
		byte[] thumbnailData = thumbnailCache.get(img.getId(), timestamp);
		if(thumbnailData == null)
			thumbnailData = buildThumbnailForId(context, thumbnailCache,img,widthWanted,heightWanted,timestamp);
		if(thumbnailData != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// Decoding starts past the header, so only the JPEG payload reaches BitmapFactory;
			// RGB_565 matches the format of the stored thumbnails.
			bitmap = BitmapFactory.decodeByteArray(thumbnailData, CACHE_HEADER_SIZE, thumbnailData.length-CACHE_HEADER_SIZE, options);

		}
		return bitmap;
	}
	
	private static final byte[] buildThumbnailForId(Context context, DiskCache thumbnailCache,
			IMedia data,int thumbnailWidth,int thumbnailHeight, long timestamp) {
		byte[] retVal = null;
		try {
			// If the thread is interrupted here, nothing is built and null is returned.
			Thread.sleep(1);
			retVal = createThumb(context, thumbnailCache,data,thumbnailWidth,thumbnailHeight, timestamp);
		} catch(InterruptedException e) {}
		return retVal;
	}
	
	public static final byte[] createThumb(Context context, DiskCache thumbnailCache,IMedia data,int thumbnailMinWidth,int thumbnailMinHeight,
			long timestamp) {
		Bitmap bitmap;
		byte[] retVal;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Type 1 is decoded from the local path as an image file; every other type goes through
		// the video thumbnail path.
		if(data.getType() == 1)
			bitmap = getImageBitmap(context,data.getLocalPath(),thumbnailMinWidth,thumbnailMinHeight);
		else
			bitmap = getVideoBitmap(context, data, thumbnailMinWidth, thumbnailMinHeight);
		if(bitmap == null)
			retVal = null;
		else {
			int mWidth = bitmap.getWidth(), 
				mHeight = bitmap.getHeight(), 
				fullW = thumbnailMinWidth, 
				fullH = thumbnailMinHeight;
			// If either requested side is not a power of two, both sides are replaced by
			// Shared.nextPowerOf2 of the requested values.
			if(!Shared.isPowerOf2(thumbnailMinWidth) || !Shared.isPowerOf2(thumbnailMinHeight)) {
				fullW = Shared.nextPowerOf2(thumbnailMinWidth);
				fullH = Shared.nextPowerOf2(thumbnailMinHeight);
			}
			// When the decoded bitmap already has the target size, it is stored without cropping
			// and both header offsets are zero.
			if(fullW == mWidth && fullH == mHeight) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
				DataOutputStream dos = new DataOutputStream(baos);
				retVal = null;
				try {
					dos.writeLong(data.getId());
					dos.writeShort(0);
					dos.writeShort(0);
					dos.flush();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					retVal = baos.toByteArray();
					// Puts are serialized on the cache object, so concurrent callers of these
					// blocks do not write to the same DiskCache at once.
					synchronized(thumbnailCache) {
						thumbnailCache.put(data.getId(), retVal, timestamp);
					}
					baos.close();

					bitmap.recycle();

				} catch(Exception e) {}
			} else {
				int cropW, cropH, cropXOffset, cropYOffset;
				float scaleFactor;
				int xC = mWidth / 2;
				int yC = mHeight / 2;
				// Cross-multiplication compares aspect ratios without floating point; true means
				// the source is wider than the target, so the width is cropped. For example, a
				// 400x200 source with a 128x128 target gives 25600 < 51200, so cropW=200,
				// cropH=200, cropXOffset=max(0,min(100,200))=100, and scaleFactor=0.64.
				if(fullW * mHeight < fullH * mWidth) {
					cropW = fullW * mHeight / fullH;
					cropH = mHeight;
					cropXOffset = Math.max(0, Math.min(xC - cropW / 2, mWidth - cropW));
					cropYOffset = 0;
					scaleFactor = (float)fullH / mHeight;
				} else {
					cropW = mWidth;
					cropH = fullH * mWidth / fullW;
					cropXOffset = 0;
					cropYOffset = Math.max(0, Math.min(yC - cropH / 2, mHeight - cropH));
					scaleFactor = (float)fullW / mWidth;
				}
				Bitmap b2 = Bitmap.createBitmap(fullW, fullH, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(b2);
				Paint paint = new Paint();
				paint.setDither(true);
				paint.setFilterBitmap(true);
				canvas.drawColor(0);
				// The crop rectangle is stretched over the whole target with filtering, so the
				// thumbnail is exactly fullW x fullH.
				canvas.drawBitmap(bitmap, new Rect(cropXOffset, cropYOffset, cropXOffset + cropW, cropYOffset + cropH), new Rect(0, 0, fullW, fullH), paint);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
				DataOutputStream dos = new DataOutputStream(baos);
				retVal = null;
				try {
					dos.writeLong(data.getId());
					// The header stores the source center in thumbnail pixels; in the 400x200
					// example this gives (200-100)*0.64=64 and (100-0)*0.64=64.
					dos.writeShort((int)((xC - cropXOffset) * scaleFactor));
					dos.writeShort((int)((yC - cropYOffset) * scaleFactor));
					dos.flush();
					b2.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					retVal = baos.toByteArray();
					synchronized(thumbnailCache) {
						thumbnailCache.put(data.getId(), retVal, timestamp);
					}
					baos.close();
					b2.recycle();
				} catch(Exception e) {} 
			}
		}
		return retVal;
	}

	
	/**
	 * 获取来自本地图片的Bitmap,减少内存溢出
	 * @param context
	 * @param imageLocalPath
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getImageBitmap(Context context,String imageLocalPath,int width,int height){
		Bitmap image = null;
        //获取图片尺寸,inJustDecodeBounds设置为true
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageLocalPath, options);
        int ratW = 0;//缩放比例
        int ratH = 0;//缩放比例
        int ratio = 0;
        // Integer division picks the larger shrink factor. For example, a 1600x1200 image at
        // 128x128 gives 12 and 9, so the ratio is 12, while a 100x100 image gives 0, which is
        // raised to 1. width and height must be nonzero or an ArithmeticException is thrown.
        ratW = options.outWidth / width;
        ratH = options.outHeight/ height;
        ratio = ratW > ratH ? ratW : ratH;
        
        if(ratio <= 0){
            ratio = 1;
        }
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        image = BitmapFactory.decodeFile(imageLocalPath, options);
        return image;
    }
	
	/**
	 * 获取来自本地图片的Bitmap,减少内存溢出,并缩放到指定尺寸
	 * @param imageLocalPath
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getImageBitmapWithAdapterMinSize(String imageLocalPath,int width,int height){
		//获取图片尺寸,inJustDecodeBounds设置为true
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageLocalPath, options);
        //按比例进行解析bitmap
        int ratW = options.outWidth / width;
        int ratH = 	options.outHeight/ height;	//缩放比例
        int ratio = ratW > ratH ? ratW : ratH;
        if(ratio <= 0){
            ratio = 1;
        }
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        // After the sampled decode, createScaledBitmap forces exactly width x height without
        // keeping the aspect ratio, and a null decode will make that call fail.
        Bitmap image = BitmapFactory.decodeFile(imageLocalPath, options);
        //调整图片到指定尺寸
        image = Bitmap.createScaledBitmap(image, width, height,false);
    	return image;
    }
	
	/**
	 * 获取来自本地图片的Bitmap,保持原始尺寸
	 * @param imageLocalPath
	 * @return
	 */
	public static Bitmap getImageBitmapWithRealSize(String imageLocalPath){
		//获取图片尺寸,inJustDecodeBounds设置为true
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageLocalPath, options);
        //按原始尺寸解析bitmap
        options.inSampleSize = 1;
        // A sample size of 1 decodes at full resolution, so memory use grows with the image size.
        options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeFile(imageLocalPath, options);
	}
	
	/**
	 * 获取来自本地视频的Bitmap
	 * @param context
	 * @param media
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getVideoBitmap(Context context,IMedia media,int width,int height){
		Bitmap b;
        // From FROYO on, the frame is extracted from the file path; on older releases MediaStore
        // is queried by media id. Both use MICRO_KIND.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
        	b = ThumbnailUtils.createVideoThumbnail(media.getLocalPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
		}else{
			b =MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
					media.getId(),
                    MediaStore.Video.Thumbnails.MICRO_KIND, null);
		}
        // A missing thumbnail is replaced by a blank bitmap of the requested size, so callers
        // never receive null.
        if(b == null)
        	b = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
        return b;
    }
}
