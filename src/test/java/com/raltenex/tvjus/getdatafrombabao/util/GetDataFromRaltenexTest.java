package com.raltenex.tvjus.getdatafrombabao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetDataFromRaltenexTest {

	/** Runs one fetch and returns what reached the main thread: "done" or the exception. */
	private Object run(final Exception failure) throws Exception {
		final CountDownLatch worked = new CountDownLatch(1);
		final Object[] outcome = new Object[1];
		final Thread main = Thread.currentThread();
		new GetDataFromRaltenex(new ListenerFromHandler() {
			public void onDoGetData() throws Exception {
				worked.countDown();
				if (Thread.currentThread() == main) throw new AssertionError("fetch ran on main");
				if (failure != null) throw failure;
			}
			public void onComplete() {
				outcome[0] = Thread.currentThread() == main ? "done" : "off main";
			}
			public void onException(Exception e) {
				outcome[0] = e;
			}
		}, 7).getData();
		worked.await(5, TimeUnit.SECONDS);
		for (int i = 0; i < 50 && outcome[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return outcome[0];
	}

	@Test
	public void fetchRunsOnWorkerAndCompletesOnMain() throws Exception {
		assertEquals("done", run(null));
	}

	@Test
	public void failureIsReportedToOnException() throws Exception {
		Exception e = new java.io.IOException("down");
		assertSame(e, run(e));
	}
}
