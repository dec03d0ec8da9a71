package com.raltenex.tvfans.ui.activity;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For the Weibo screen tests: direct API calls as "tvfan" to set up or check the replacement Weibo
 * server.
 */
public class WeiboScreens {

	/** One API call as tvfan (key, value, ...); returns the reply, or null on an error. */
	public static String call(String api, String method, String... kv) throws Exception {
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", "tok-tvfan");
		for (int i = 0; i < kv.length; i += 2) {
			params.add(kv[i], kv[i + 1]);
		}
		final String[] reply = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		new AsyncWeiboRunner(Weibo.getInstance()).request(null, Weibo.SERVER + api, params, method,
				new RequestListener() {
					public void onComplete(String response) {
						reply[0] = response;
						done.countDown();
					}

					public void onIOException(IOException e) {
						done.countDown();
					}

					public void onError(WeiboException e) {
						done.countDown();
					}
				});
		done.await(5, TimeUnit.SECONDS);
		return reply[0];
	}
}
