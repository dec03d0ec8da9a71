package android.sina.util;

import org.apache.http.client.HttpClient;

/**
 * GetAllSina's HttpClient: the backend client's shared one.
 */
public class CustomHttpClient {
	public static HttpClient getNewHttpClient() {
		return com.raltenex.tvjus.getdatafrombabao.util.CustomHttpClient.getHttpClient();
	}
}
