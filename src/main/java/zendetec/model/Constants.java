package zendetec.model;

/**
 * 一些常量
 * 
 */
public class Constants {
	/**
	 * 微博地址
	 */
	public static final String WEI_BO_ADDRESS = "http://t.sina.com.cn/";

	/**
	 * 上传微博参数
	 */
	public static final String UPLOAD_MODE = "pic";

	/**
	 * xauth 授权模式
	 */
	public static final String X_AUTH_MODE = "client_auth";

}
