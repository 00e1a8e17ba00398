/*
 * Runs HttpSenders.executeSync off the UI thread and hands the resulting text to the callback on
 * the UI thread. execute must be given the parameter map first and, second, a value whose
 * toString() is passed on. A NetServiceException is printed and "" is delivered instead. With a
 * null callback the result is dropped.
 */
package com.sybetor.welink.net;

import android.os.AsyncTask;

import java.util.Map;

class SenderTask extends AsyncTask {
	/** the sender to run the request on */
	final HttpSenders senders;
	/** the UI listener that will be notified */
	private final ResponseCallback callback;

	SenderTask(HttpSenders senders, ResponseCallback callback) {
		this.senders = senders;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String)result);
	}

	protected String sendRequest(Object... params) {
		String uibody = "";
		try {
			// Unchecked cast; params[0] must be a Map<String, String>, or a ClassCastException
			// escapes doInBackground.
			uibody = senders.executeSync((Map<String, String>) params[0], params[1].toString());
		} catch (NetServiceException e1) {
			e1.printStackTrace();
		}
	
		return uibody;

	}

	protected void deliverResult(String body) {
		if (callback != null) {
			callback.onResult(body);
		}
	}
}
