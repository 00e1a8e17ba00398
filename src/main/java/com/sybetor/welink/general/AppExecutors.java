package com.sybetor.welink.general;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide executors the AsyncTasks run on, and the app's directory on external storage.
 * The callers name the shared pool in several ways; all of them are the same pool, except the
 * network pool that downloads use so they do not hold up the small tasks.
 */
public class AppExecutors {

	/** Directory of the app under external storage (downloads, the update APK). */
	public static final String APP_DIR = "Werlink";
	/** Directory, relative to external storage, that files are downloaded into. */
	public static final String DOWNLOAD_DIR = APP_DIR;

	/**
	 * Read once when the class loads.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * At least 4 threads; with 4 cores, 4 * 2 + 1 = 9.
	 */
	public static final Executor EXECUTOR = newPool("AppExecutors", Math.max(4, CPU_COUNT * 2 + 1));

	/**
	 * Aliases of the one pool; submitting through any of them shares the same threads and queue.
	 */
	public static final Executor executor = EXECUTOR;
	public static final Executor taskExecutor = EXECUTOR;
	public static final Executor THREAD_POOL = EXECUTOR;
	public static final Executor threadPool = EXECUTOR;

	/**
	 * Three threads for downloads, kept apart so long transfers cannot take every thread of the
	 * shared pool.
	 */
	public static final Executor networkExecutor = newPool("AppNetwork", 3);

	private static Executor newPool(final String name, int max) {
		// Core size equals maximum and the queue is unbounded, so the pool never grows past max;
		// extra tasks wait in the queue.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					private final AtomicInteger count = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, name + " #" + count.getAndIncrement());
						// Daemon threads do not keep the process alive on their own.
						thread.setDaemon(true);
						return thread;
					}
				});
		// Lets even core threads end after 30 idle seconds, so an idle app holds no pool threads.
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	private AppExecutors() {
	}
}
