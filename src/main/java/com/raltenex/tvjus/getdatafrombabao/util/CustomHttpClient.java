package com.raltenex.tvjus.getdatafrombabao.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * The one HttpClient of the backend client and the Weibo calls: pooled, so worker threads may
 * share it, with 10 s to connect and 20 s to read.
 */
public class CustomHttpClient {
	private static HttpClient client;

	public static synchronized HttpClient getHttpClient() {
		if (client == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(10000)
					.setConnectionRequestTimeout(10000).setSocketTimeout(20000).build();
			client = HttpClients.custom().setDefaultRequestConfig(config)
					.setMaxConnPerRoute(10).setMaxConnTotal(20).build();
		}
		return client;
	}
}
