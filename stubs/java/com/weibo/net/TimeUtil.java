/*
 * Stand-in for com.weibo.net.TimeUtil of the old Sina Weibo Android SDK: parses the API's dates.
 */
package com.weibo.net;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * Parses text with the pattern; month and day names are English, as the API sends them.
	 */
	public static Date parstData(String text, String pattern) throws WeiboException {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			throw new WeiboException("Unexpected format(" + text + ")", e);
		}
	}
}
