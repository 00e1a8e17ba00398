/*
 * Callback with two no-argument notifications, onStart and onStop.
 */
package com.sybetor.welink.map.domain.callback;

public interface LocationCallback {

	public void onStart();

	public void onStop();
}
