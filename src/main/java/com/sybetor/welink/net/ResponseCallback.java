/*
 * SenderTask passes each response text to onResult, or "" on failure.
 */
package com.sybetor.welink.net;

public interface ResponseCallback {
	void onResult(String result);
}
