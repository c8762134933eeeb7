/*
 * Shares one fixed executor of five threads across the app.
 */
package com.android.KnowingLife.data.threadweb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池, created on first use.
 */
public class ThreadPool {
	private static ExecutorService threadPoolService;

	/**
	 * Synchronized so that two first callers can't each create their own pool.
	 */
	public static synchronized ExecutorService getThreadPoolService() {
		if (threadPoolService == null) {
			threadPoolService = Executors.newFixedThreadPool(5);
		}
		return threadPoolService;
	}
}
