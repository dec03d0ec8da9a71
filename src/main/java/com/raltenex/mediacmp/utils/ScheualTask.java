/*
 * Thread subclass holding an interval and a Runnable; its run simply defers to Thread.run.
 */
package com.raltenex.mediacmp.utils;

public class ScheualTask extends Thread {

	private long mInterval;
	private Runnable mRunnable;

	public ScheualTask(long interval, Runnable runnable) {
		this.mInterval = interval;
		this.mRunnable = runnable;
	}

	@Override
	public void run() {
		super.run();
	}

}
