package com.raltenex.mediacmp.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work of the gallery (background thumbnails), run in order on one daemon thread that
 * starts with the class.
 */
public class TaskPool {
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "mediacmp-task");
			t.setDaemon(true);
			return t;
		}
	});

	public static void addTask(Runnable task) {
		sExecutor.execute(task);
	}
}
