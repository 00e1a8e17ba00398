/*
 * Drops rejected tasks without running them or throwing, so a task turned away never reports back
 * to its caller.
 */
package com.sybetor.welink.http;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 自定义拒绝处理任务的handler
 * 
 * **/
class DiscardRejectionHandler implements RejectedExecutionHandler{

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		// 被拒绝的任务直接丢弃
	}

}
