package com.raltenex.tvjus.getdatafrombabao.constants;

/**
 * Shared state of the backend client, and the hosts it reaches. Each host is a setting that
 * defaults to the product's own server; runs and tests point them at a stand-in.
 */
public class Contants {
	/** Chooses the phone endpoint paths; MainRegister sets it before every call. */
	public static boolean ISPHONE = true;
	/** The user's number, a numeric string sent raw as uid; MainRegister sets it. */
	public static String bbnumber;
	/** The card path WelcomeActivity resolves, or "false" when there is no card. */
	public static String SDCARD_PATH;

	/** EPG, topic and district calls. */
	public static String API_HOST = "http://api.example";
	/** Sign-in, stored information and registration calls. */
	public static String SERVICE_HOST = "http://service.example";
	/** The interface server probed by Tools.isInterfaceServerOK. */
	public static String INTERFACE_HOST = "http://interface-server.example";
	/** Feedback, sent by Tools.getJsonString. */
	public static String FEEDBACK_HOST = "http://feedback-server.example";
	/** The address Tools.isNetworkReachable fetches to test the network. */
	public static String PROBE_URL = "http://www.baidu.com";
	/** The ad server of the topic categories banner. */
	public static String ADS_TVAPP_HOST = "http://ads.tvapp.example";
	/** The ad server of the search banner. */
	public static String ADS_HOST = "http://ads.example";
}
