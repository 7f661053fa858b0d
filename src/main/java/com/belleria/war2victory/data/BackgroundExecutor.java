package com.belleria.war2victory.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared worker threads for file, sound and network work off the UI thread.
 */
public class BackgroundExecutor {

	private static BackgroundExecutor instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized BackgroundExecutor getInstance() {
		if (instance == null) {
			instance = new BackgroundExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}

	public Future<?> submit(Runnable task) {
		return pool.submit(task);
	}
}
