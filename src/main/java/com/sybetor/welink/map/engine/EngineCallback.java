/*
 * Callback with a single no-argument notification, onFinish.
 */
package com.sybetor.welink.map.engine;

public interface EngineCallback {

	public void onFinish();

}
