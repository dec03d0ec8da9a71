package com.raltenex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
	public static final boolean DEBUG = true;
	public static SimpleDateFormat sdf;

	/**
	 *
	 * @return Date对象
	 */
	public static Date parseDate(String date, String pattern) {
		Date parsed = null;
		// Null or empty input returns null, and so does a parse failure.
		if (date == null || "".equals(date)) {
			return parsed;
		}

		// The cached formatter is kept only while the pattern stays the same.
		SimpleDateFormat format = sdf;
		if (format == null || !format.toPattern().equals(pattern)) {
			format = new SimpleDateFormat(pattern, Locale.US);
			sdf = format;
		}
		try {
			// SimpleDateFormat is not thread-safe, so the formatter is used under its own lock.
			synchronized (format) {
				parsed = format.parse(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	/**
	 * 复制字节流
	 *
	 * @param is
	 * @param os
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		// Copies in 1 KB chunks until read returns -1. Neither stream is closed or flushed, and
		// any exception silently ends the copy.
		try {
			byte[] buf = new byte[1024];
			int size;
			for ( ; ; ) {
				size = is.read(buf, 0, buf.length);
				if (size == -1) {
					break;
				}
				os.write(buf, 0, size);
			}
		} catch (Exception e) {
		}
	}

	public static String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString(); //获取根目录
		} else {
			// The literal string "false" is returned here, so callers must compare it as text, not
			// test for null.
			return "false";
		}
	}

	/**
	 * <p>
	 * Describe: sends a "com.raltenex.mem" broadcast describing an action
	 *
	 * @param context
	 *            上下文
	 * @param clsName
	 *            类名
	 * @param funcName
	 *            函数名
	 * @param actionName
	 *            操作
	 * @param exception
	 *            异常
	 */
	public static void SendMemBroadcast(Context context, String clsName, String funcName, String actionName, String exception) {
		Intent intent = new Intent("com.raltenex.mem");
		intent.putExtra("process", "com.raltenex.tvfans");
		intent.putExtra("class", clsName);
		intent.putExtra("func", funcName);
		intent.putExtra("action", actionName);
		intent.putExtra("exception", exception);
		context.sendBroadcast(intent);
	}
}
