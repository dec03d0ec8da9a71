package com.raltenex.tvfans.business.util;

import com.raltenex.utils.Util;

/**
 * The start-up work of WelcomeActivity.
 */
public class DoSomething {

	public static String getSDPath() {
		return Util.getSDPath();
	}
}
