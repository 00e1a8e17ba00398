/*
 * Re-fetches a failed voice message off the main thread through the chat manager, then redraws the
 * owner's adapter on the UI thread so the row reflects the new status.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask  extends AsyncTask<Void, Void, Void> {
	final VoicePlayClickListener owner;

	FetchMessageTask(VoicePlayClickListener voicePlayClickListener) {
		owner=voicePlayClickListener;
	}

	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.adapter.notifyDataSetChanged();
	};
}
