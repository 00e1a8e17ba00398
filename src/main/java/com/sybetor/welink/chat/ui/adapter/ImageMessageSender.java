/*
 * Binds each message of one SDK conversation to a row and drives its sending. getView picks one of
 * three row layouts (sent, received, notice) through getItemViewType, clears the recycled row with
 * resetContent, then hands the message to the handler for its type; for outgoing messages, each
 * handler ends in bindSendStatus. Sending starts in that method: a message whose status is not
 * SUCCESS, FAIL or INPROGRESS is marked INPROGRESS and sent on a new thread, and the list is
 * redrawn when the SDK call returns. resend only puts the row's message back to CREATE and
 * redraws, so the send goes through the same path.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.c.ImageCache;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.applib.utils.SmileTextUtils;
import com.sybetor.welink.chat.applib.utils.TimeFormatter;
import com.sybetor.welink.chat.image.ChatImageLoadTask;
import com.sybetor.welink.chat.image.ThumbnailLoadTask;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.activity.BaiduMapActivity;
import com.sybetor.welink.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The message list of a chat (a renamed message adapter): one row per message of the
 * conversation, sent on the right and received on the left. Text (with emoji), share cards,
 * support-menu ("choice") messages, group notices, pictures, voice, video and locations; time
 * headers where more than a minute passes. Outgoing messages still in CREATE are sent from here
 * on a background thread, with their progress and failure shown on the row (a failed one can be
 * resent). Long presses open the copy/delete menus, whose actions go to the menu listener.
 */
public class ImageMessageSender extends BaseAdapter {
	private static final String TAG = "msg";
	/**
	 * These are the row kinds. getViewTypeCount's 3 must cover all of them, so the list only hands
	 * back a recycled row of the same layout.
	 */
	private static final int TYPE_SENT = 0;
	private static final int TYPE_RECEIVED = 1;
	private static final int TYPE_NOTICE = 2;

	/** Menu actions: 1 copy, 16 delete; position is the row. */
	public interface MenuListener {
		void onMenuAction(int action, int position);
	}

	final Activity activity;
	final Context context;
	/** The user or group this chat is with. */
	final String userId;
	/** The name shown for the other side. */
	String nick;
	MenuListener menuListener;
	private final LayoutInflater inflater;
	/**
	 * Fixed at construction; its messages are read again on every call.
	 */
	private final EMConversation conversation;
	private final int chatType;

	public ImageMessageSender(Activity activity, String userId, String nick, int chatType) {
		this.activity = activity;
		this.context = activity;
		this.userId = userId;
		this.nick = nick;
		this.chatType = chatType;
		this.inflater = LayoutInflater.from(activity);
		// Single chats open a Chat conversation; any other chat type opens a GroupChat one.
		this.conversation = EMChatManager.getInstance().getConversationByType(userId,
				chatType == MessageSender.CHAT_TYPE_SINGLE ? EMConversation.EMConversationType.Chat
						: EMConversation.EMConversationType.GroupChat);
	}

	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public EMConversation getConversation() {
		return conversation;
	}

	private List<EMMessage> messages() {
		return conversation.getAllMessages();
	}

	@Override
	public int getCount() {
		return messages().size();
	}

	@Override
	public EMMessage getItem(int position) {
		List<EMMessage> all = messages();
		// A position out of range gives null rather than an exception.
		return position >= 0 && position < all.size() ? all.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	static boolean isNotice(EMMessage message) {
		// A notice is a text message carrying a non-empty notice-member attribute. It gets the
		// notice layout and skips the sender, content, status and read-receipt handling.
		return message.getType() == EMMessage.Type.TXT
				&& !TextUtils.isEmpty(message.getStringAttribute(MessageSender.KEY_NOTICE_MEMBER, null));
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		if (isNotice(message))
			return TYPE_NOTICE;
		return message.direct == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
	}

	/** Redraws the list (new or changed messages). */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * The views of one row. Also the handle the send callbacks update (progress, failure), so
	 * progressText/percentageView and statusView/failView/retryView name the same views.
	 */
	public static class PendingImage {
		TextView timestamp;
		ImageView avatar;
		TextView nickView;
		View bubble;
		TextView textView;
		LinearLayout choiceContainer;
		ImageView imageView;
		View videoArea;
		TextView videoLength;
		TextView videoSize;
		ImageView playButton;
		ImageView voiceView;
		TextView voiceLength;
		ImageView unreadVoice;
		TextView locationView;
		View shareLayout;
		ImageView shareImage;
		TextView shareTitle;
		TextView shareContent;
		ProgressBar progressBar;
		TextView percentageView;
		TextView progressText;
		ImageView statusView;
		ImageView failView;
		ImageView retryView;
		TextView failTipView;
		TextView ackView;
		TextView deliveredView;
		TextView noticeView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		int type = getItemViewType(position);
		PendingImage holder;
		// A recycled view always has the layout of this type, so its holder can be reused as is.
		if (convertView == null) {
			int layout = type == TYPE_NOTICE ? R.layout.row_chat_notice
					: type == TYPE_SENT ? R.layout.row_sent_message : R.layout.row_received_message;
			convertView = inflater.inflate(layout, parent, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PendingImage) convertView.getTag();
		}

		// time header: first row, or more than a minute after the previous message
		if (holder.timestamp != null) {
			// The first row has no previous message, so it always shows its time.
			EMMessage prev = position == 0 ? null : getItem(position - 1);
			if (prev == null || !TimeFormatter.isCloseEnough(message.getMsgTime(), prev.getMsgTime())) {
				holder.timestamp.setText(TimeFormatter.format(new Date(message.getMsgTime())));
				holder.timestamp.setVisibility(View.VISIBLE);
			} else {
				holder.timestamp.setVisibility(View.GONE);
			}
		}

		if (type == TYPE_NOTICE) {
			// Notice rows show only the text body and the time header; the rest of getView is
			// skipped.
			holder.noticeView.setText(((TextMessageBody) message.getBody()).getMessage());
			return convertView;
		}

		bindSender(message, holder);
		// Needed before the type handler, because a recycled row may still show another kind of
		// content and the listeners of its last message.
		resetContent(holder);
		switch (message.getType()) {
		case IMAGE:
			handleImageMessage(message, holder, position);
			break;
		case VOICE:
			handleVoiceMessage(message, holder, position);
			break;
		case VIDEO:
			handleVideoMessage(message, holder, position);
			break;
		case LOCATION:
			handleLocationMessage(message, holder, position);
			break;
		// Text, and any type not listed above, goes to the text handler, which casts the body to
		// TextMessageBody.
		default:
			handleTextMessage(message, holder, position);
			break;
		}

		if (message.direct == EMMessage.Direct.SEND) {
			// Each draw of a sent row gets a fresh listener bound to its current position and
			// message, since the row may be recycled.
			if (holder.statusView != null)
				holder.statusView.setOnClickListener(new ResendClickListener(this, position, message));
			if (holder.ackView != null) {
				// The read mark is shown only in single chats, once the message is acked.
				boolean acked = message.isAcked && chatType == MessageSender.CHAT_TYPE_SINGLE;
				holder.ackView.setVisibility(acked ? View.VISIBLE : View.INVISIBLE);
			}
		} else if (!message.isAcked && chatType == MessageSender.CHAT_TYPE_SINGLE
				&& (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)) {
			// a text or location shown to its reader sends the read receipt (pictures, voice and
			// video send it when opened)
			try {
				// The message is marked acked only after a successful call, so later redraws do
				// not send the receipt again. If the call fails, the message stays unacked and the
				// next draw of the row tries again.
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				EMLog.e(TAG, "read ack failed: " + e.getMessage());
			}
		}
		return convertView;
	}

	private PendingImage createHolder(View v) {
		PendingImage h = new PendingImage();
		h.timestamp = (TextView) v.findViewById(R.id.timestamp);
		h.noticeView = (TextView) v.findViewById(R.id.tv_notice);
		h.avatar = (ImageView) v.findViewById(R.id.iv_userhead);
		h.nickView = (TextView) v.findViewById(R.id.tv_userid);
		h.bubble = v.findViewById(R.id.bubble);
		h.textView = (TextView) v.findViewById(R.id.tv_chatcontent);
		h.choiceContainer = (LinearLayout) v.findViewById(R.id.ll_choice);
		h.imageView = (ImageView) v.findViewById(R.id.iv_sendPicture);
		h.videoArea = v.findViewById(R.id.chatting_video_data_area);
		h.videoLength = (TextView) v.findViewById(R.id.chatting_length_iv);
		h.videoSize = (TextView) v.findViewById(R.id.chatting_size_iv);
		h.playButton = (ImageView) v.findViewById(R.id.chatting_status_btn);
		h.voiceView = (ImageView) v.findViewById(R.id.iv_voice);
		h.voiceLength = (TextView) v.findViewById(R.id.tv_length);
		h.unreadVoice = (ImageView) v.findViewById(R.id.iv_unread_voice);
		h.locationView = (TextView) v.findViewById(R.id.tv_location);
		h.shareLayout = v.findViewById(R.id.ll_share);
		h.shareImage = (ImageView) v.findViewById(R.id.share_img);
		h.shareTitle = (TextView) v.findViewById(R.id.share_title);
		h.shareContent = (TextView) v.findViewById(R.id.share_content);
		h.progressBar = (ProgressBar) v.findViewById(R.id.pb_sending);
		h.percentageView = (TextView) v.findViewById(R.id.percentage);
		h.progressText = h.percentageView;
		h.statusView = (ImageView) v.findViewById(R.id.msg_status);
		h.failView = h.statusView;
		h.retryView = h.statusView;
		h.failTipView = (TextView) v.findViewById(R.id.tv_fail_tip);
		h.ackView = (TextView) v.findViewById(R.id.tv_ack);
		h.deliveredView = (TextView) v.findViewById(R.id.tv_delivered);
		return h;
	}

	/** Head image and, in groups, the sender's name. */
	private void bindSender(EMMessage message, PendingImage holder) {
		if (holder.avatar != null) {
			AvatarLoader.displayMessageAvatar(context, message, holder.avatar);
			holder.avatar.setOnClickListener(new OpenProfileClickListener(this, message));
		}
		if (holder.nickView != null) {
			// The sender's name shows only on received messages outside single chats. It comes
			// from the "nick" attribute, or from the sender id when that attribute is empty.
			if (message.direct == EMMessage.Direct.RECEIVE && message.getChatType() != EMMessage.ChatType.Chat) {
				String name = message.getStringAttribute("nick", "");
				holder.nickView.setText(TextUtils.isEmpty(name) ? message.getFrom() : name);
				holder.nickView.setVisibility(View.VISIBLE);
			} else {
				holder.nickView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both helpers ignore null views, i.e. ids that the inflated layout does not contain.
	 */
	private static void gone(View v) {
		if (v != null)
			v.setVisibility(View.GONE);
	}

	private static void show(View v) {
		if (v != null)
			v.setVisibility(View.VISIBLE);
	}

	/** Hides every kind of content; each handler shows its own. */
	private void resetContent(PendingImage h) {
		gone(h.textView);
		gone(h.choiceContainer);
		gone(h.imageView);
		gone(h.videoArea);
		gone(h.playButton);
		gone(h.voiceView);
		gone(h.voiceLength);
		gone(h.unreadVoice);
		gone(h.locationView);
		gone(h.shareLayout);
		gone(h.progressBar);
		gone(h.percentageView);
		gone(h.statusView);
		gone(h.failTipView);
		// Listeners are dropped too, so a recycled row cannot act on the message it showed before.
		if (h.imageView != null)
			h.imageView.setOnClickListener(null);
		if (h.bubble != null) {
			h.bubble.setOnClickListener(null);
			h.bubble.setOnLongClickListener(null);
		}
	}

	// ---- text, share cards, support menus

	private void handleTextMessage(EMMessage message, PendingImage holder, int position) {
		// A missing or unreadable share attribute is treated as plain text.
		JSONObject share = null;
		try {
			share = message.getJSONObjectAttribute(MessageSender.SHARE_TYPE);
		} catch (Exception e) {
			share = null;
		}
		// A share card needs the share layout in this row; without it, the message falls back to
		// its plain body.
		if (share != null && holder.shareLayout != null) {
			show(holder.shareLayout);
			holder.shareTitle.setText(share.optString(MessageSender.KEY_SHARE_TITLE));
			holder.shareContent.setText(SmileTextUtils.getSmiledText(context, share.optString(MessageSender.KEY_SHARE_CONTENT)));
			String img = share.optString(MessageSender.KEY_SHARE_IMG);
			if (TextUtils.isEmpty(img))
				holder.shareImage.setImageResource(R.drawable.img_default_pic);
			else
				ImageLoader.getInstance().displayImage(img, holder.shareImage);
			JSONObject to = share.optJSONObject(MessageSender.KEY_SHARE_TOURL);
			// With no target object all three values are null; a target missing a key gives an
			// empty string for it.
			String shareType = to == null ? null : to.optString(MessageSender.KEY_SHARE_TOURL_TYPE);
			String id = to == null ? null : to.optString(MessageSender.KEY_SHARE_TOURL_ID);
			String uid = to == null ? null : to.optString(MessageSender.KEY_SHARE_TOURL_UID);
			holder.shareLayout.setOnClickListener(new ReleaseShareClickListener(this, shareType, id, uid));
			holder.shareLayout.setOnLongClickListener(new DeleteMenuLongClickListener(this, position));
		} else {
			show(holder.textView);
			String text = ((TextMessageBody) message.getBody()).getMessage();
			BaseChatHelper helper = BaseChatHelper.getInstance();
			// Support-menu messages show their title instead of the body, plus the choice lines;
			// this needs the chat helper to be a ChatHelper.
			if (helper instanceof ChatHelper && ((ChatHelper) helper).isChoiceMessage(message)) {
				text = ((ChatHelper) helper).getChoiceTitle(message);
				bindChoices(message, holder);
			}
			holder.textView.setText(SmileTextUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
			holder.textView.setOnLongClickListener(new MessageLongClickListener(this, position));
		}
		if (message.direct == EMMessage.Direct.SEND)
			bindSendStatus(message, holder, false);
	}

	/** The support account's menu: one tappable line per choice; a tap sends that line. */
	private void bindChoices(EMMessage message, PendingImage holder) {
		if (holder.choiceContainer == null)
			return;
		holder.choiceContainer.removeAllViews();
		try {
			// The choices sit under msgtype.choice, in "list" or, failing that, "items". If
			// reading the "choice" object throws, the catch hides the container.
			JSONObject choice = message.getJSONObjectAttribute("msgtype").getJSONObject("choice");
			JSONArray list = choice.optJSONArray("list");
			if (list == null)
				list = choice.optJSONArray("items");
			// An empty list leaves the container hidden, as resetContent left it.
			if (list == null || list.length() == 0)
				return;
			show(holder.choiceContainer);
			for (int i = 0; i < list.length(); i++) {
				String item = list.optString(i);
				TextView line = new TextView(context);
				line.setText(item);
				// Each choice line is a plain TextView built here; a tap hands its text to
				// OpenChatClickListener.
				line.setTextColor(0xff2f7fd0);
				line.setPadding(0, 8, 0, 8);
				line.setOnClickListener(new OpenChatClickListener(this, item));
				holder.choiceContainer.addView(line);
			}
		} catch (Exception e) {
			gone(holder.choiceContainer);
		}
	}

	// ---- pictures

	private String thumbnailPath(String localPath) {
		// A null local path is read as empty, which gives the name "th" alone. For example,
		// ".../abc.jpg" maps to "<image cache>/thabc.jpg".
		File f = new File(localPath == null ? "" : localPath);
		return PathUtils.getImageCacheDir(context) + "/th" + f.getName();
	}

	private void handleImageMessage(EMMessage message, PendingImage holder, int position) {
		show(holder.imageView);
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		String localPath = body.getLocalUrl();
		String remotePath = body.getRemoteUrl();
		// Sent pictures get the recall menu on a long press; received ones get the delete menu.
		holder.imageView.setOnLongClickListener(message.direct == EMMessage.Direct.SEND
				? new RecallMenuLongClickListener(this, position) : new DeleteMenuLongClickListener(this, position));
		// A received picture that is still downloading shows only the placeholder and the spinner,
		// with no tap handling.
		if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.INPROGRESS) {
			holder.imageView.setImageResource(R.drawable.img_default_pic);
			show(holder.progressBar);
			return;
		}
		// Only a picture already in the memory cache opens the full view on a tap. Otherwise
		// ChatImageLoadTask is started with the local, thumbnail and remote paths.
		Bitmap cached = localPath == null ? null : ImageCache.getInstance().get(localPath);
		if (cached != null) {
			holder.imageView.setImageBitmap(cached);
			holder.imageView.setClickable(true);
			holder.imageView.setOnClickListener(new ShowImageClickListener(this, localPath, message, remotePath));
		} else {
			holder.imageView.setImageResource(R.drawable.img_default_pic);
			new ChatImageLoadTask().execute(localPath == null ? "" : localPath, thumbnailPath(localPath),
					remotePath, message.getChatType(), holder.imageView, activity, message);
		}
		if (message.direct == EMMessage.Direct.SEND)
			bindSendStatus(message, holder, true);
	}

	// ---- voice

	private void handleVoiceMessage(EMMessage message, PendingImage holder, int position) {
		show(holder.voiceView);
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		int length = body.getLength();
		// Shows the length in seconds, e.g. 12"; a length of zero or less stays hidden.
		if (holder.voiceLength != null && length > 0) {
			holder.voiceLength.setText(length + "\"");
			show(holder.voiceLength);
		}
		// The bubble takes the taps when the layout has one; otherwise the voice icon does.
		View target = holder.bubble != null ? holder.bubble : holder.voiceView;
		target.setOnClickListener(new VoicePlayClickListener(message, holder.voiceView, holder.unreadVoice, this,
				activity, userId));
		target.setOnLongClickListener(message.direct == EMMessage.Direct.SEND
				? new RecallMenuLongClickListener(this, position) : new DeleteMenuLongClickListener(this, position));
		// The icon is reset unless this exact message object is the one VoicePlayClickListener is
		// playing now; in that case the playing row's icon is left as the player set it.
		boolean playing = VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null
				&& VoicePlayClickListener.currentPlayListener.message == message;
		if (!playing) {
			holder.voiceView.setImageResource(message.direct == EMMessage.Direct.RECEIVE
					? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
		}
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received voice message shows the unread dot until it has been listened to.
			if (holder.unreadVoice != null)
				holder.unreadVoice.setVisibility(message.isListened() ? View.INVISIBLE : View.VISIBLE);
			if (message.status == EMMessage.Status.INPROGRESS)
				show(holder.progressBar);
		} else {
			bindSendStatus(message, holder, false);
		}
	}

	// ---- video

	private void handleVideoMessage(EMMessage message, PendingImage holder, int position) {
		show(holder.imageView);
		show(holder.videoArea);
		show(holder.playButton);
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		String localThumb = body.getLocalThumb();
		int length = body.getLength();
		// Seconds are shown as minutes:seconds, e.g. 75 gives "1:15"; zero or less shows nothing.
		if (holder.videoLength != null)
			holder.videoLength.setText(length > 0 ? String.format("%d:%02d", length / 60, length % 60) : "");
		if (holder.videoSize != null) {
			long size = body.getVideoFileLength();
			// Bytes are shown as megabytes with one decimal, e.g. 3,145,728 gives "3.0M".
			holder.videoSize.setText(size > 0 ? String.format("%.1fM", size / 1024f / 1024f) : "");
		}
		holder.imageView.setOnLongClickListener(message.direct == EMMessage.Direct.SEND
				? new RecallMenuLongClickListener(this, position) : new DeleteMenuLongClickListener(this, position));
		Bitmap cached = localThumb == null ? null : ImageCache.getInstance().get(localThumb);
		if (cached != null) {
			holder.imageView.setImageBitmap(cached);
		} else {
			holder.imageView.setImageResource(R.drawable.img_default_pic);
			// With no local thumbnail path, the placeholder stays and no load is started.
			if (localThumb != null)
				new ThumbnailLoadTask().execute(localThumb, body.getThumbnailUrl(), holder.imageView, activity,
						message, this);
		}
		// Both the picture and the play button open the video.
		holder.imageView.setOnClickListener(new ShowVideoClickListener(this, message));
		if (holder.playButton != null)
			holder.playButton.setOnClickListener(new ShowVideoClickListener(this, message));
		if (message.direct == EMMessage.Direct.SEND)
			bindSendStatus(message, holder, true);
	}

	// ---- location

	private void handleLocationMessage(EMMessage message, PendingImage holder, int position) {
		show(holder.locationView);
		final LocationMessageBody body = (LocationMessageBody) message.getBody();
		holder.locationView.setText(body.getAddress());
		holder.locationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaiduMapActivity.class);
				intent.putExtra("latitude", body.getLatitude());
				intent.putExtra("longitude", body.getLongitude());
				intent.putExtra("address", body.getAddress());
				activity.startActivity(intent);
			}
		});
		holder.locationView.setOnLongClickListener(message.direct == EMMessage.Direct.SEND
				? new RecallMenuLongClickListener(this, position) : new DeleteMenuLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.SEND)
			bindSendStatus(message, holder, false);
	}

	// ---- sending

	/**
	 * The status views of an outgoing message; a new one (CREATE) is sent now. With progress the
	 * upload percentage shows (files).
	 */
	private void bindSendStatus(EMMessage message, PendingImage holder, boolean withProgress) {
		// The branch is chosen by the SDK status. SUCCESS hides the spinner, percentage and status
		// icon; FAIL shows the status icon; INPROGRESS shows the spinner. Any other status,
		// including CREATE, starts the send.
		switch (message.status) {
		case SUCCESS:
			gone(holder.progressBar);
			gone(holder.percentageView);
			gone(holder.statusView);
			break;
		case FAIL:
			gone(holder.progressBar);
			gone(holder.percentageView);
			show(holder.statusView);
			break;
		case INPROGRESS:
			show(holder.progressBar);
			if (withProgress && holder.percentageView != null) {
				show(holder.percentageView);
				holder.percentageView.setText(message.progress + "%");
				// A timer is started each time an in-progress file row is drawn. It runs
				// SendProgressTask2 at once and then every 500 ms, given the holder, the message
				// and the timer itself; the percentage first shows the message's progress at draw
				// time.
				Timer timer = new Timer();
				timer.schedule(new SendProgressTask2(this, holder, message, timer), 0, 500);
			}
			break;
		default:
			sendInBackground(message, holder, withProgress);
			break;
		}
	}

	private void sendInBackground(final EMMessage message, final PendingImage holder, boolean withProgress) {
		// Marked INPROGRESS before the thread starts, so a redraw in between takes the INPROGRESS
		// branch instead of sending the message a second time.
		message.status = EMMessage.Status.INPROGRESS;
		show(holder.progressBar);
		gone(holder.statusView);
		if (withProgress && holder.percentageView != null) {
			show(holder.percentageView);
			holder.percentageView.setText("0%");
		}
		// File messages report through ImageMessageCallback; other messages post
		// MessageStatusRunnable to the UI thread on either outcome.
		final EMCallBack callback = withProgress ? new ImageMessageCallback(this, holder) : new EMCallBack() {
			@Override
			public void onSuccess() {
				activity.runOnUiThread(new MessageStatusRunnable(ImageMessageSender.this, message, holder));
			}

			@Override
			public void onError(int code, String error) {
				activity.runOnUiThread(new MessageStatusRunnable(ImageMessageSender.this, message, holder));
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					// A blocking SDK send. Its result sets SUCCESS or FAIL before the callback
					// runs.
					EMChatManager.getInstance().sendMessage(message);
					message.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				} catch (Exception e) {
					EMLog.e(TAG, "send failed: " + e.getMessage());
					message.status = EMMessage.Status.FAIL;
					callback.onError(-1, e.getMessage());
				}
				// Runs after either outcome, so the whole list, and this row's status views, are
				// redrawn from the new status.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/** Sends the message at this row again (after a failure). */
	public void resend(int position) {
		EMMessage message = getItem(position);
		if (message == null)
			return;
		// Back to CREATE and redrawn: the next getView of this row reaches the default branch of
		// bindSendStatus, which sends the message again.
		message.status = EMMessage.Status.CREATE;
		notifyDataSetChanged();
	}
}
