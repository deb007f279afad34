/*
 * Lazily creates one fixed pool of five threads shared by RequestManager; extra tasks wait in its
 * queue.
 */
package com.framework.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ThreadPools {
	private static final int POOL_SIZE = 5;
	private static ExecutorService pool=null;

	private ThreadPools() {

	}

	public static ExecutorService getPool() {
		if(pool==null)
			pool=Executors.newFixedThreadPool(POOL_SIZE);
		return pool;
	}
}
