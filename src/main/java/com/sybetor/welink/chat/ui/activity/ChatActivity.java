/*
 * Runs a single or group chat screen. setUpView reads the target from the intent extras, wraps the
 * SDK conversation in an ImageMessageSender that backs the list, and newMessage builds every
 * outgoing message before addAndShow appends it. The static instance fields and the shared
 * EVENT_FORWARDER route SDK events to the chat that is open: onResume sets and registers them, and
 * onDestroy clears them only if they still point to this screen. Pickers, the map and dialogs
 * report back through onActivityResult, keyed by the request codes. The input bar switches between
 * text, voice, emoji and action panels by changing view visibility.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMNotifierEvent;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupChangeListener;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.c.h;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.adapter.ExpressionAdapter;
import com.sybetor.welink.chat.ui.adapter.ImageMessageSender;
import com.sybetor.welink.chat.ui.adapter.VoicePlayClickListener;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one or group chat. Extras: "userId" (single chat) or "groupId" with "chatType" 2;
 * "kefu" opens the support chat; "contact" is passed on from the contact list. Text with emoji,
 * pictures (camera or gallery), voice (hold to talk), video, location; long-press menus copy and
 * delete; failed messages can be resent; share cards open their release or share post. The title
 * button opens the group details, or offers the friend's profile and moving the friend into the
 * blacklist.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
		ImageMessageSender.MenuListener {
	/**
	 * These values come in the "chatType" extra; only 2 selects a group chat, and anything else is
	 * treated as single.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/** The support account. */
	public static final String KEFU_ID = "100000000";

	/**
	 * Each picker or dialog started for a result uses its own code so onActivityResult can route
	 * the answer. The text, voice, image, location and video codes all mean a resend of the
	 * message at the returned position.
	 */
	static final int REQUEST_CODE_PICTURE = 0;
	static final int REQUEST_CODE_MAP = 4;
	static final int REQUEST_CODE_TEXT = 5;
	static final int REQUEST_CODE_VOICE = 6;
	static final int REQUEST_CODE_IMAGE = 7;
	static final int REQUEST_CODE_LOCATION = 8;
	static final int REQUEST_CODE_VIDEO = 13;
	static final int REQUEST_CODE_CAMERA = 18;
	static final int REQUEST_CODE_GROUP_DETAIL = 21;
	static final int REQUEST_CODE_SELECT_VIDEO = 23;
	static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
	/**
	 * These are the action values onMenuAction receives from the list's long-press menu.
	 */
	static final int MENU_COPY = 1;
	static final int MENU_DELETE = 16;

	/** The open chat screen, or null. */
	public static ChatActivity instance;
	/** The same screen, as the group screens close it. */
	public static ChatActivity activityInstance;

	Context context;
	/**
	 * Either the other user's id or the group id. It keys the conversation and is the receipt of
	 * every outgoing message.
	 */
	String chatId;
	int chatType;
	boolean isKefu;
	/**
	 * The "contact" extra, passed on unchanged to the profile screen.
	 */
	int contactFlag;
	/**
	 * This is null when the SDK holds no local copy of the group.
	 */
	EMGroup currentGroup;
	public String playingMsgId;

	TextView titleText;
	ListView listView;
	ImageMessageSender adapter;
	EditText messageEditText;
	View editLayout;
	Button sendButton;
	View moreButton;
	View voiceModeButton;
	View keyboardModeButton;
	View pressToSpeakButton;
	ImageView expressionShowButton;
	ImageView expressionHideButton;
	View extraPanel;
	View expressionContainer;
	View actionContainer;
	View recordingContainer;
	TextView recordingHint;
	ImageView animationImage;
	/**
	 * Six microphone level frames, built in initView.
	 */
	Drawable[] animationFrames;
	/**
	 * The voice recorder. Its length and file are read after it stops.
	 */
	VoiceRecorder chatHelper;
	private Handler frameHandler;
	private InputMethodManager inputMethodManager;
	/**
	 * Set by takePicture and read when the camera returns.
	 */
	private File cameraFile;
	GroupListener groupListener;

	/**
	 * One SDK event listener for all chat screens (the SDK keeps listeners for good): it hands the
	 * events to the open chat, if any.
	 */
	private static final EMEventListener EVENT_FORWARDER = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// The static is read once into a local, so a concurrent onDestroy that sets it to null
			// cannot slip in between the check and the call.
			ChatActivity open = instance;
			if (open != null && !open.isFinishing())
				open.onEvent(event);
		}
	};

	public String getChatId() {
		return chatId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		context = this;
		// The statics are set before setUpView, so events forwarded during setup already find this
		// screen.
		instance = this;
		activityInstance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Resize mode shrinks the list and the input bar above the soft keyboard instead of
		// covering them.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
		setUpView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.name);
		listView = (ListView) findViewById(R.id.list);
		messageEditText = (EditText) findViewById(R.id.et_sendmessage);
		editLayout = findViewById(R.id.edittext_layout);
		sendButton = (Button) findViewById(R.id.btn_send);
		moreButton = findViewById(R.id.btn_more);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		expressionShowButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		expressionHideButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
		extraPanel = findViewById(R.id.more);
		expressionContainer = findViewById(R.id.ll_face_container);
		actionContainer = findViewById(R.id.ll_btn_container);
		recordingContainer = findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		animationImage = (ImageView) findViewById(R.id.mic_image);

		// microphone level frames: the same icon, fainter to stronger
		animationFrames = new Drawable[6];
		// mutate() gives each frame its own alpha state instead of sharing the system drawable's.
		// Alpha runs 80 + i*35, that is 80, 115, 150, 185, 220 and 255 for i = 0 to 5, so the last
		// frame is fully opaque.
		for (int i = 0; i < animationFrames.length; i++) {
			Drawable d = getResources().getDrawable(android.R.drawable.ic_btn_speak_now).mutate();
			d.setAlpha(80 + i * 35);
			animationFrames[i] = d;
		}
		frameHandler = new AnimationFrameHandler(this);
		chatHelper = new VoiceRecorder(this, frameHandler);

		// emoji grid
		List<String> expressions = h.getExpressionNames();
		// The delete cell is added as the last grid item. This changes the returned list in place,
		// so it must be a list that accepts add.
		expressions.add("delete_expression");
		GridView expressionGrid = (GridView) findViewById(R.id.expression_grid);
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, expressions);
		expressionGrid.setAdapter(expressionAdapter);
		expressionGrid.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));

		// picture actions: 0 camera, 1 gallery
		GridView actionGrid = (GridView) findViewById(R.id.action_grid);
		List<String> actions = new ArrayList<String>();
		actions.add(getString(R.string.attach_take_pic));
		actions.add(getString(R.string.attach_picture));
		actionGrid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, actions));
		actionGrid.setOnItemClickListener(new ChatMenuItemListener(this));

		messageEditText.addTextChangedListener(new ChatInputWatcher(this));
		messageEditText.setOnClickListener(new HidePanelsClickListener(this));
		listView.setOnTouchListener(new ChatTouchListener(this));
		pressToSpeakButton.setOnTouchListener(new PressToSpeakListener());

		sendButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		voiceModeButton.setOnClickListener(this);
		keyboardModeButton.setOnClickListener(this);
		expressionShowButton.setOnClickListener(this);
		expressionHideButton.setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);
		findViewById(R.id.container_title_right).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void setUpView() {
		Intent intent = getIntent();
		// A missing extra means a single chat.
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		contactFlag = intent.getIntExtra("contact", 0);
		String kefu = intent.getStringExtra("kefu");
		if (chatType == CHATTYPE_SINGLE) {
			if (!TextUtils.isEmpty(kefu)) {
				isKefu = true;
				// A kefu value made only of digits is itself the chat id, and the title becomes
				// the support string. For example, "100000123" chats with 100000123, while a text
				// such as "Help" chats with KEFU_ID and shows "Help" as the title.
				chatId = TextUtils.isDigitsOnly(kefu) ? kefu : KEFU_ID;
				titleText.setText(TextUtils.isDigitsOnly(kefu) ? getString(R.string.chat_kefu) : kefu);
			} else {
				chatId = intent.getStringExtra("userId");
				titleText.setText(displayName(chatId));
			}
		} else {
			chatId = intent.getStringExtra("groupId");
			// The group may not be known locally, and then the title shows the raw group id.
			currentGroup = EMGroupManager.getInstance().getGroup(chatId);
			if (currentGroup != null)
				titleText.setText(currentGroup.getGroupName());
			else
				titleText.setText(chatId);
			// Registered here and removed in onDestroy. This also covers the early finish below,
			// because onDestroy still runs after it.
			groupListener = new GroupListener(this);
			EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		}
		// With neither a user id nor a group id the screen closes before any conversation is
		// opened.
		if (chatId == null) {
			finish();
			return;
		}

		EMConversation conversation = EMChatManager.getInstance().getConversationByType(chatId,
				chatType == CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
						: EMConversation.EMConversationType.GroupChat);
		// Opening the chat clears its unread count.
		conversation.resetUnreadMsgCount();

		// The adapter receives the title text as the chat's name, so the title must be set before
		// this point.
		adapter = new ImageMessageSender(this, chatId, titleText.getText().toString(),
				chatType == CHATTYPE_SINGLE ? MessageSender.CHAT_TYPE_SINGLE : MessageSender.CHAT_TYPE_GROUP);
		adapter.setMenuListener(this);
		listView.setAdapter(adapter);
		// The list jumps to the last message. For an empty list, count - 1 is -1, which is clamped
		// to 0.
		listView.setSelection(Math.max(0, adapter.getCount() - 1));

		// group chat: reload the group from the server (name, members) and show its name
		if (chatType == CHATTYPE_GROUP) {
			// The fetch is skipped when the group conversation has no messages yet.
			EMMessage last = conversation.getLastMessage();
			if (last != null)
				new GroupFetchThread(this, last).start();
		}
	}

	/** The remark of a friend, else the nick, else the nick his messages carry, else the id. */
	private String displayName(String username) {
		if (username == null)
			return "";
		User user = null;
		try {
			user = WerlinkApplication.getInstance().getContacts().get(username);
		} catch (RuntimeException e) {
			// no signed-in account yet: the friend list cannot be read
		}
		// Users outside the friend list are looked up in the cache of other known users.
		if (user == null)
			user = WerlinkApplication.getInstance().getOtherContacts().get(username);
		if (user != null) {
			if (!TextUtils.isEmpty(user.note))
				return user.note;
			if (!TextUtils.isEmpty(user.getNick()))
				return user.getNick();
		}
		// anyone else: the nick his latest message carries, as ConversationAdapter shows him
		List<EMMessage> messages = EMChatManager.getInstance().getConversation(username).getAllMessages();
		// Walks from the newest message back and stops at the first one sent by this user with a
		// non-empty "nick" attribute, so the most recent nick wins. With no such message the id
		// itself is shown.
		for (int i = messages.size() - 1; i >= 0; i--)
			if (username.equals(messages.get(i).getFrom()) && !TextUtils.isEmpty(messages.get(i).getStringAttribute("nick", "")))
				return messages.get(i).getStringAttribute("nick", "");
		return username;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another chat screen opened on top may have replaced the statics, so coming back makes
		// this screen the event target again.
		instance = this;
		activityInstance = this;
		BaseChatHelper helper = BaseChatHelper.getInstance();
		if (helper instanceof ChatHelper)
			((ChatHelper) helper).addActivity(this);
		// The same static listener is registered on every resume.
		EMChatManager.getInstance().registerEventListener(EVENT_FORWARDER);
		if (chatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
			if (group != null) {
				currentGroup = group;
				titleText.setText(group.getGroupName());
			}
		}
		// The adapter stays null when setUpView returned early.
		if (adapter != null)
			adapter.refresh();
	}

	@Override
	protected void onStop() {
		BaseChatHelper helper = BaseChatHelper.getInstance();
		if (helper instanceof ChatHelper)
			((ChatHelper) helper).removeActivity(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A recording still running when the screen pauses is discarded instead of sent, and any
		// voice that is playing is stopped.
		if (chatHelper.isRecording()) {
			chatHelper.discard();
			recordingContainer.setVisibility(View.INVISIBLE);
		}
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null)
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
	}

	@Override
	protected void onDestroy() {
		if (groupListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		// The statics are cleared only if they still point to this screen, because a newer chat
		// may already own them.
		if (instance == this)
			instance = null;
		if (activityInstance == this)
			activityInstance = null;
		super.onDestroy();
	}

	/** New messages of this chat refresh the list (and are marked read), as do messages kept while offline. */
	void onEvent(EMNotifierEvent event) {
		// This arrives from the SDK's thread through EVENT_FORWARDER, so every view change is
		// posted with runOnUiThread. Offline messages refresh the list whoever sent them.
		if (event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.getConversation().resetUnreadMsgCount();
					adapter.refresh();
					listView.setSelection(adapter.getCount() - 1);
				}
			});
		} else if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && event.getData() instanceof EMMessage) {
			EMMessage message = (EMMessage) event.getData();
			// In a single chat the sender is the conversation key; in a group chat the target is.
			// A group message from user U in group G therefore yields G, which is compared with
			// chatId.
			String from = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			if (chatId != null && chatId.equals(from)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EMConversation c = adapter.getConversation();
						c.resetUnreadMsgCount();
						adapter.refresh();
						listView.setSelection(adapter.getCount() - 1);
					}
				});
			}
		} else if (event.getEvent() == EMNotifierEvent.Event.EventDeliveryAck
				|| event.getEvent() == EMNotifierEvent.Event.EventReadAck) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refresh();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			sendText(messageEditText.getText().toString());
		} else if (id == R.id.btn_more) {
			toggleMore();
		} else if (id == R.id.btn_set_mode_voice) {
			setModeVoice();
		} else if (id == R.id.btn_set_mode_keyboard) {
			setModeKeyboard();
		} else if (id == R.id.iv_emoticons_normal) {
			extraPanel.setVisibility(View.VISIBLE);
			expressionShowButton.setVisibility(View.GONE);
			expressionHideButton.setVisibility(View.VISIBLE);
			actionContainer.setVisibility(View.GONE);
			expressionContainer.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else if (id == R.id.iv_emoticons_checked) {
			expressionShowButton.setVisibility(View.VISIBLE);
			expressionHideButton.setVisibility(View.GONE);
			actionContainer.setVisibility(View.VISIBLE);
			expressionContainer.setVisibility(View.GONE);
			extraPanel.setVisibility(View.GONE);
		} else if (id == R.id.btn_location) {
			startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
		} else if (id == R.id.btn_video) {
			startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
		} else if (id == R.id.container_title_right) {
			openDetails();
		} else if (id == R.id.back) {
			finish();
		}
	}

	/**
	 * Steps through three states: a closed panel opens on the actions, an open emoji grid switches
	 * to the actions, and an open action grid closes the panel.
	 */
	private void toggleMore() {
		if (extraPanel.getVisibility() == View.GONE) {
			hideKeyboard();
			extraPanel.setVisibility(View.VISIBLE);
			actionContainer.setVisibility(View.VISIBLE);
			expressionContainer.setVisibility(View.GONE);
		} else if (expressionContainer.getVisibility() == View.VISIBLE) {
			expressionContainer.setVisibility(View.GONE);
			actionContainer.setVisibility(View.VISIBLE);
			expressionShowButton.setVisibility(View.VISIBLE);
			expressionHideButton.setVisibility(View.GONE);
		} else {
			extraPanel.setVisibility(View.GONE);
		}
	}

	private void setModeVoice() {
		hideKeyboard();
		editLayout.setVisibility(View.GONE);
		extraPanel.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		expressionShowButton.setVisibility(View.VISIBLE);
		expressionHideButton.setVisibility(View.GONE);
		actionContainer.setVisibility(View.VISIBLE);
		expressionContainer.setVisibility(View.GONE);
	}

	private void setModeKeyboard() {
		editLayout.setVisibility(View.VISIBLE);
		extraPanel.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		messageEditText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// Empty input shows the more button; any text shows the send button in its place.
		if (TextUtils.isEmpty(messageEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/** Group chat: the group details; single chat: the friend's profile (support chat: nothing). */
	private void openDetails() {
		if (chatType == CHATTYPE_GROUP) {
			if (EMGroupManager.getInstance().getGroup(chatId) == null) {
				Toast.makeText(this, getString(R.string.gorup_not_found), Toast.LENGTH_SHORT).show();
				return;
			}
			startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", chatId),
					REQUEST_CODE_GROUP_DETAIL);
		} else if (!isKefu) {
			List<String> items = new ArrayList<String>();
			items.add(getString(R.string.chat_profile));
			items.add(getString(R.string.Move_into_blacklist));
			PopupUtils.showOtherPopup(this, items, new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					// Item 0 opens the profile; any other item asks for confirmation. AlertDialog
					// sets RESULT_OK only on OK, so the blacklist result code reaches
					// onActivityResult only after the user confirms.
					if (position == 0) {
						Intent intent = new Intent(ChatActivity.this, PersonalActivity.class);
						intent.putExtra("name", chatId);
						intent.putExtra("contact", contactFlag);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ChatActivity.this, AlertDialog.class);
						intent.putExtra("msg", getString(R.string.chat_blacklist_confirm));
						intent.putExtra("cancel", true);
						startActivityForResult(intent, REQUEST_CODE_ADD_TO_BLACKLIST);
					}
				}
			});
		}
	}

	void hideKeyboard() {
		// The keyboard is closed only when the window is not already set to keep it hidden and
		// some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// ---- sending

	private EMMessage newMessage(EMMessage.Type type) {
		EMMessage message = EMMessage.createSendMessage(type);
		message.setChatType(chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		// The receipt is the user or group id, matching the chat type set just above.
		message.setReceipt(chatId);
		// the sender's card travels with every message
		message.setAttribute("uid", UserDataManager.getInstance().account);
		// The receiving side reads these attributes back: displayName uses "nick" and
		// AvatarLoader.displayMessageAvatar uses "headpath".
		message.setAttribute("nick", UserDataManager.getInstance().nickName);
		message.setAttribute("headpath", UserDataManager.getInstance().headPath);
		return message;
	}

	/** Adds a new message to the conversation; the list sends it when it shows the row. */
	private void addAndShow(EMMessage message) {
		adapter.getConversation().addMessage(message);
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
		// Once anything is sent, the screen that opened this chat sees RESULT_OK.
		setResult(RESULT_OK);
	}

	void sendText(String content) {
		// Only null or zero-length text is skipped.
		if (content == null || content.length() == 0)
			return;
		EMMessage message = newMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		addAndShow(message);
		// The box is cleared only after the message has been added.
		messageEditText.setText("");
	}

	/** A line of the support menu was tapped: it is sent as a text. */
	public void openChat(String text) {
		sendText(text);
	}

	void sendPicture(String filePath) {
		// A missing file gives a toast and sends nothing.
		if (filePath == null || !new File(filePath).exists()) {
			Toast.makeText(this, getString(R.string.cant_find_pictures), Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = newMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(filePath)));
		addAndShow(message);
		extraPanel.setVisibility(View.GONE);
	}

	void sendVoice(File file, int length) {
		if (file == null || !file.exists())
			return;
		EMMessage message = newMessage(EMMessage.Type.VOICE);
		message.addBody(new VoiceMessageBody(file, length));
		addAndShow(message);
	}

	void sendLocation(double latitude, double longitude, String address) {
		EMMessage message = newMessage(EMMessage.Type.LOCATION);
		message.addBody(new LocationMessageBody(address == null ? "" : address, latitude, longitude));
		addAndShow(message);
		extraPanel.setVisibility(View.GONE);
	}

	void sendVideo(String filePath, int length) {
		File videoFile = new File(filePath);
		if (!videoFile.exists())
			return;
		// The thumbnail name carries the current time in milliseconds, so each video gets its own
		// file in the image cache folder.
		String thumbPath = PathUtils.getImageCacheDir(this) + "/thvideo" + System.currentTimeMillis() + ".jpg";
		try {
			android.graphics.Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (thumb != null) {
				FileOutputStream out = new FileOutputStream(thumbPath);
				// The thumbnail is stored as a JPEG at quality 80.
				thumb.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		EMMessage message = newMessage(EMMessage.Type.VIDEO);
		message.addBody(new VideoMessageBody(videoFile, thumbPath, length, videoFile.length()));
		addAndShow(message);
		extraPanel.setVisibility(View.GONE);
	}

	/** The camera: the photo goes to a new file in the image folder, sent on return. */
	public void takePicture() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so without external storage no
		// camera is started.
		if (!"mounted".equals(android.os.Environment.getExternalStorageState())) {
			Toast.makeText(this, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name is the account followed by the current time in milliseconds and ".jpg".
		// mkdirs creates the folder if it does not yet exist.
		cameraFile = new File(PathUtils.getImageCacheDir(this), UserDataManager.getInstance().account
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// With EXTRA_OUTPUT the camera writes to cameraFile, so the returned intent is not read
		// for the photo.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	// ---- menus

	@Override
	public void onMenuAction(int action, int position) {
		// The position is the adapter index of the long-pressed row, and a row without a message
		// is ignored.
		EMMessage message = adapter.getItem(position);
		if (message == null)
			return;
		if (action == MENU_COPY) {
			// Copy acts only on text messages; other bodies leave the clipboard unchanged.
			if (message.getBody() instanceof TextMessageBody) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
			}
		} else if (action == MENU_DELETE) {
			adapter.getConversation().removeMessage(message.getMsgId());
			adapter.refresh();
			// The selection is clamped to the shorter list. For example, deleting position 4 of 5
			// leaves 4 messages, and min(4, 3) selects 3.
			listView.setSelection(Math.max(0, Math.min(position, adapter.getCount() - 1)));
		}
	}

	/** Blacklist the friend of this chat (from the profile menu). */
	void addToBlacklist(String username) {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.Is_moved_into_blacklist));
		// The dialog cannot be dismissed by touching outside it, and it is passed to
		// BlacklistAddTask, which runs on a new thread.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new BlacklistAddTask(this, username, pd)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The group details result is handled whatever its result code, before the RESULT_OK
		// check, so the list and title refresh after any visit.
		if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
			adapter.refresh();
			EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
			if (group != null)
				titleText.setText(group.getGroupName());
			return;
		}
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_PICTURE:
			if (data != null) {
				// Each path in the "cameras" list is sent as its own picture message.
				ArrayList<String> pictures = data.getStringArrayListExtra("cameras");
				if (pictures != null)
					for (String path : pictures)
						sendPicture(path);
			}
			break;
		case REQUEST_CODE_CAMERA:
			if (cameraFile != null && cameraFile.exists())
				sendPicture(cameraFile.getAbsolutePath());
			break;
		case REQUEST_CODE_MAP:
			if (data != null) {
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String address = data.getStringExtra("address");
				// An empty or missing address gives a toast instead of a location message.
				if (address != null && address.length() > 0)
					sendLocation(latitude, longitude, address);
				else
					Toast.makeText(this, getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_SELECT_VIDEO:
			if (data != null)
				sendVideo(data.getStringExtra("path"), data.getIntExtra("dur", 0));
			break;
		case REQUEST_CODE_TEXT:
		case REQUEST_CODE_VOICE:
		case REQUEST_CODE_IMAGE:
		case REQUEST_CODE_LOCATION:
		case REQUEST_CODE_VIDEO:
			// Every resend code passes the "position" extra the dialog returns, which is -1 when
			// the caller gave none.
			if (data != null)
				adapter.resend(data.getIntExtra("position", -1));
			break;
		case REQUEST_CODE_ADD_TO_BLACKLIST:
			// This arrives only after OK in the confirmation dialog, and it blacklists the user of
			// this chat.
			addToBlacklist(chatId);
			break;
		}
	}

	// ---- voice

	/** Hold to talk: recording while pressed; moving up over the hint cancels; release sends. */
	private class PressToSpeakListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touch coordinates are relative to the button, so a y below 0 means the finger has
			// moved above its top edge.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null)
					VoicePlayClickListener.currentPlayListener.stopPlayVoice();
				v.setPressed(true);
				recordingContainer.setVisibility(View.VISIBLE);
				recordingHint.setText(getString(R.string.move_up_to_cancel));
				// The recorder is started through a post to frameHandler instead of inside this
				// touch call.
				frameHandler.post(new ChatHelperStartTask(ChatActivity.this));
				return true;
			case MotionEvent.ACTION_MOVE:
				recordingHint.setText(getString(event.getY() < 0 ? R.string.release_to_cancel : R.string.move_up_to_cancel));
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (event.getY() < 0) {
					chatHelper.discard();
				} else {
					// The stop task runs on this thread, so the recorder's length and file are
					// final before they are checked.
					new ChatHelperStopTask(ChatActivity.this).run();
					// A zero length or a missing file counts as too short: the recording is
					// discarded and a toast is shown.
					if (chatHelper.length > 0 && chatHelper.getFile() != null) {
						sendVoice(chatHelper.getFile(), chatHelper.length);
					} else {
						chatHelper.discard();
						Toast.makeText(ChatActivity.this, getString(R.string.The_recording_time_is_too_short),
								Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// Any other action, such as a cancel, hides the recording view and discards the
				// recording.
				recordingContainer.setVisibility(View.INVISIBLE);
				chatHelper.discard();
				return false;
			}
		}
	}

	// ---- groups

	/** Leaves this chat when its group is dissolved or the user is removed from it. */
	class GroupListener implements EMGroupChangeListener {
		final ChatActivity activity;

		GroupListener(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// The SDK may call the group listener off the main thread, so each task is run through
			// runOnUiThread.
			activity.runOnUiThread(new GroupExitTask(this, groupId));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			activity.runOnUiThread(new GroupDismissTask(this, groupId));
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel and resets the emoji buttons; only a second back leaves
		// the chat.
		if (extraPanel.getVisibility() == View.VISIBLE) {
			extraPanel.setVisibility(View.GONE);
			expressionShowButton.setVisibility(View.VISIBLE);
			expressionHideButton.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
