/*
 * Plays a chat voice message when its bubble is tapped. The static isPlaying and
 * currentPlayListener are shared by every instance, so starting one clip first stops whichever is
 * playing, and tapping the playing message stops it. playVoice routes audio to the speaker or
 * earpiece by setting, animates the icon, and marks received messages as read and listened. The
 * activity must be a ChatActivity, whose playingMsgId records the message that is currently
 * playing.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.ui.activity.ChatActivity;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView iconView = null;
	ImageView unreadView;

	private AnimationDrawable animation = null;
	private static final String TAG = "VoicePlayClickListener";

	MediaPlayer mediaPlayer = null;
	/**
	 * Shared by every instance: true between a successful start and the next stopPlayVoice.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;
	BaseAdapter adapter;
	private EMMessage.ChatType chatType;

	// 播放消息的listener
	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter,
			Activity context, String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.iconView = v;
		this.unreadView = iv_read_status;
		this.adapter = adapter;
		activity = context;
		chatType = message.getChatType();
	}

	Activity activity;

	public void stopPlayVoice() {
		// animation is assigned only by showAnimation, so this expects a playback that reached
		// that step.
		animation.stop();
		// 播放结束后换回之前的图片
		if (message.direct == EMMessage.Direct.RECEIVE) {
			iconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			iconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// Clearing the flag and the playing id, then redrawing, lets every bubble show as idle.
		isPlaying = false;
		((ChatActivity) activity).playingMsgId = null;

		adapter.notifyDataSetChanged();

	}

	public void playVoice(String filePath) {
		if (!(new File(filePath).exists())) {
			return;
		}
		((ChatActivity) activity).playingMsgId = message.getMsgId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// With the speaker setting on, audio uses normal mode and the ring stream on the
		// speakerphone. Otherwise it uses in-call mode and the voice-call stream, which plays
		// through the earpiece.
		if (BaseChatHelper.getInstance().getSettings().isSpeakerOn()) {
			audioManager.setMode(0);// 正常模式（铃声模式）
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
		}
		try {
			mediaPlayer.setDataSource(filePath);
			// prepare() is synchronous, so start() can follow immediately on a local file.
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
			isPlaying = true;
			currentPlayListener = VoicePlayClickListener.this;
			mediaPlayer.start();
			showAnimation();
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					if (!message.isAcked) {
						// The flag is set before sending the read ack and reset if anything
						// throws, so a failed ack is retried on the next play. Group chats skip
						// the ack but still set the flag.
						message.isAcked = true;
						// no need send ack for group chat
						if (chatType != EMMessage.ChatType.GroupChat) {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				if (!message.isListened()) {
					// 隐藏自己未播放这条语音消息的标志
					if (unreadView != null && unreadView.getVisibility() == View.VISIBLE) {
						unreadView.setVisibility(View.INVISIBLE);
						EMChatManager.getInstance().setMessageListened(message);
					}
				}

			}
		} catch (Exception e) {

		}
	}

	// show the playing voice animation
	private void showAnimation() {
		// 播放动画
		if (message.direct == EMMessage.Direct.RECEIVE) {
			iconView.setImageResource(R.anim.voice_from_icon);
		} else {
			iconView.setImageResource(R.anim.voice_to_icon);
		}
		animation = (AnimationDrawable) iconView.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {
		String downloadingText = activity.getResources().getString(R.string.Is_download_voice_click_later);
		if (isPlaying) {
			// A tap on the message already playing toggles it off. A tap on any other message
			// stops the current clip and falls through to start this one.
			if (((ChatActivity) activity).playingMsgId != null && ((ChatActivity) activity).playingMsgId.equals(message.getMsgId())) {
				currentPlayListener.stopPlayVoice();
				return;
			}
			currentPlayListener.stopPlayVoice();
		}

		// A sent message's audio is already local, so it plays without a status check.
		if (message.direct == EMMessage.Direct.SEND) {
			// for sent msg, we will try to play the voice file directly
			playVoice(voiceBody.getLocalUrl());
		} else {
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile())
					playVoice(voiceBody.getLocalUrl());
				else
					EMLog.e(TAG, "file not exist");

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, downloadingText, Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, downloadingText, Toast.LENGTH_SHORT).show();
				new FetchMessageTask(this).execute();

			}

		}
	}

}
