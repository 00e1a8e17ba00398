/*
 * Called when a voice clip ends: it releases the owner's player and clears the reference, then has
 * the owner restore the icon and refresh the list.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;

	PlayCompletionListener(VoicePlayClickListener voicePlayClickListener) {
		owner=voicePlayClickListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		// Nulling the player first makes stopPlayVoice skip its stop and release calls, which
		// would be illegal on an already released MediaPlayer.
		owner.mediaPlayer = null;
		owner.stopPlayVoice(); // stop animation
	}
}
