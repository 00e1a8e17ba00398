package com.sybetor.welink.chat.ui.activity;

import android.media.MediaRecorder;
import android.os.Handler;

import com.sybetor.welink.utils.PathUtils;

import java.io.File;

/**
 * Records a voice message for the chat (AMR, into the app's cache folder) while the talk button
 * is held, and drives the microphone animation from the recording level (message what = frame
 * index to the frame handler).
 */
class VoiceRecorder {
	private final ChatActivity activity;
	private final Handler frameHandler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private boolean recording;
	/** Seconds of the last finished recording. */
	int length;

	VoiceRecorder(ChatActivity activity, Handler frameHandler) {
		this.activity = activity;
		this.frameHandler = frameHandler;
	}

	boolean isRecording() {
		return recording;
	}

	File getFile() {
		return file;
	}

	/** Starts recording to a new file; the level polling runs while it records. */
	void start() {
		// A second start while recording is ignored and keeps the current file.
		if (recording)
			return;
		try {
			file = new File(PathUtils.getImageCacheDir(activity) + "/voice_" + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			// AMR narrowband is 8 kHz mono.
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recording = true;
			startTime = System.currentTimeMillis();
			new Thread() {
				@Override
				public void run() {
					// Runs until stop clears recording, about ten frame updates a second.
					while (recording) {
						try {
							int level = recorder == null ? 0 : recorder.getMaxAmplitude();
							int frames = activity.animationFrames == null ? 1 : activity.animationFrames.length;
							// Level 0..32767 maps to a frame index: with 5 frames, 16000 gives
							// 16000*5/32767 = 2, and full level gives 5, capped to 4.
							int frame = Math.min(frames - 1, level * frames / 0x7FFF);
							frameHandler.sendEmptyMessage(Math.max(0, frame));
							Thread.sleep(100);
						} catch (Exception e) {
							// Any error, such as the recorder being released under it, ends the
							// polling.
							break;
						}
					}
				}
			}.start();
		} catch (Exception e) {
			// After a failed start no file is left and getFile returns null.
			recording = false;
			release();
			if (file != null)
				file.delete();
			file = null;
		}
	}

	/** Stops recording; length is then the recorded seconds (0 when nothing was recorded). */
	void stop() {
		// Stopping without a recording reports zero length.
		if (!recording) {
			length = 0;
			return;
		}
		recording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
			// too short to produce a file
			startTime = System.currentTimeMillis();
		}
		release();
		// Truncated: 3.9 s gives 3; after a failed stop startTime is now, giving 0.
		length = (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	/** Drops the current recording. */
	void discard() {
		// Stopped first so the recorder lets go of the file before it is deleted.
		stop();
		if (file != null && file.exists())
			file.delete();
		file = null;
		length = 0;
	}

	private void release() {
		if (recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				// already released
			}
			recorder = null;
		}
	}
}
