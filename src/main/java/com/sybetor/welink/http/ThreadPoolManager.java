/*
 * Holds one shared executor for HTTP work. It keeps 5 core threads and queues up to 10 tasks, then
 * grows to 200 threads. Beyond that, new tasks are discarded without notice. Idle extra threads
 * live for 5000 seconds, because 1000*5 is paired with `TimeUnit.SECONDS`.
 */
package com.sybetor.welink.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 * 
 * **/

public class ThreadPoolManager {
	// 核心数量
	private static int corePoolSize = 5; 
	//最大数量
	private static int maximumPoolSize = 200;
	//限制时间
	private static int keepAliveTime = 1000*5;
	//参数保存工作队列
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
	//创建新线程
	private static ThreadFactory threadFactory =new NamedThreadFactory();
	//丢弃策略
	private static RejectedExecutionHandler handler = new DiscardRejectionHandler();
	
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
			corePoolSize,
			maximumPoolSize,
			keepAliveTime, 
			TimeUnit.SECONDS,
			workQueue, 
			threadFactory, 
			handler);
	
	private ThreadPoolManager(){}
	
	/***
	 * 对外保留一个添加线程的接口
	 * 
	 * **/
	public static void execute(Runnable r){
		executor.execute(r);
	}
	
	public static void shutdown(){
		// `shutdownNow` interrupts running tasks and stops the shared executor; later `execute`
		// calls are rejected and so silently dropped.
		executor.shutdownNow();
	}

}
