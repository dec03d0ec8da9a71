package com.raltenex.tvfans.business.constants;

import zendetec.model.User;

/**
 * Values shared by the screens.
 */
public class Constant {
	/** The what that GetDataFromSina posts when a Weibo call is over. */
	public static final int GETSINAOVER = 69632;
	/** The signed-in Weibo user, once looked up. */
	public static User user;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
}
