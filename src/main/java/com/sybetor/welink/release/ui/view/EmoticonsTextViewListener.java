/*
 * Acts as the FaceGifDecoder emoticon listener for an EmoticonsTextView; its ready callback has an
 * empty body.
 */
package com.sybetor.welink.release.ui.view;

import com.sybetor.welink.general.face.FaceGifDecoder;

class EmoticonsTextViewListener implements FaceGifDecoder.EmoticonsListener {
	
	final EmoticonsTextView view;
	
	EmoticonsTextViewListener(EmoticonsTextView view) {
		this.view = view;
	}
	
	@Override
	public void onEmoticonsReady() {
	}
}
