package com.sybetor.welink.release.engine;

/**
 * 引擎的标记接口，继承自此接口的将成为一个引擎
 */
public interface BaseEngine {
	
}
