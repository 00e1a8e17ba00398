/*
 * Names pool threads "myThreadPool thread:" plus a counter starting at 0; the atomic counter keeps
 * names unique when threads are created concurrently.
 */
package com.sybetor.welink.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 重新新线程,设置线程名称
 * 
 * **/
class NamedThreadFactory implements ThreadFactory{
	private final AtomicInteger threadCount = new AtomicInteger();
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:"+threadCount.getAndIncrement());
	}
	
}
