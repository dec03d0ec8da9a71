package com.raltenex.tvfans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltenex.stubs.AdServer;
import com.raltenex.stubs.BackendServer;
import com.raltenex.stubs.WeiboServer;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * Test rule: starts the replacement backend, Weibo and ad servers with the app's settings pointed at
 * them, and clears the sign-in left by an earlier test, or with signedIn has "tvfan" (uid 1001,
 * 电视迷) signed in; after the test, waits for the work the test started (so that no worker posts
 * into the next test), then stops the servers.
 */
public class AppServers extends ExternalResource {
	public BackendServer backend;
	public WeiboServer weibo;
	public AdServer ads;
	private final boolean signedIn;
	private Set<Thread> earlier;

	public AppServers() {
		this(false);
	}

	public AppServers(boolean signedIn) {
		this.signedIn = signedIn;
	}

	@Override
	protected void before() throws Exception {
		backend = BackendServer.start("stubs/backend/seed.json");
		backend.pointContants();
		weibo = WeiboServer.start();
		weibo.pointClient("tvfan");
		ads = new AdServer();
		Contants.ADS_TVAPP_HOST = ads.url();
		Contants.ADS_HOST = ads.url();
		Weibo.getInstance().setAccessToken(signedIn ? new AccessToken("tok-tvfan", "secret") : null);
		Weibo.getInstance().setUID(null);
		Constant.user = null;
		earlier = Thread.getAllStackTraces().keySet();
	}

	@Override
	protected void after() {
		try {
			waitFor(() -> !working());
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			backend.stop();
			weibo.stop();
			ads.stop();
		}
	}

	/**
	 * Whether another thread runs the app's or the stubs' code, or is a worker started during the
	 * test and just starting (no frames yet; not a daemon like the render thread of native
	 * graphics); idle pool threads (ImageLoader's, the JDK's keep-alive) run none.
	 */
	public boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			if (thread.getValue().length == 0 && !thread.getKey().isDaemon() && !earlier.contains(thread.getKey())) {
				return true;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().matches("(com\\.raltenex\\.(tvfans|tvjus|utils|stubs)|com\\.weibo|android\\.sina|zendetec)\\..*")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets workers run and their results reach the main thread until done says so (10 s at most). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
