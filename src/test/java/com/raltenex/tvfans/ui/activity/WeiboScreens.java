package com.raltenex.tvfans.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltenex.stubs.WeiboServer;
import com.raltenex.tvfans.business.constants.Constant;
import com.weibo.net.AccessToken;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For the Weibo screen tests: the replacement Weibo server with "tvfan" (uid 1001, 电视迷) signed
 * in, waiting for the screens' worker threads, and direct API calls to set up or check the server.
 */
public class WeiboScreens {

	public static WeiboServer signIn() throws Exception {
		WeiboServer server = WeiboServer.start();
		server.pointClient("tvfan");
		Weibo.getInstance().setUID(null);
		Weibo.getInstance().setAccessToken(new AccessToken("tok-tvfan", "secret"));
		Constant.user = null;
		return server;
	}

	/** Runs the main looper until cond holds, for up to 5 s; tells whether it held. */
	public static boolean await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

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
