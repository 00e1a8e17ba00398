// Stand-in for the chat SDK (com.easemob): a chat message with its body, sender/receiver, state and
// string/JSON attributes. Messages are kept in memory by EMChatManager; a delivered copy is made by receivedCopy.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong SEQUENCE = new AtomicLong();

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public int progress;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private String from;
	private String to;
	private String msgId;
	private long msgTime;
	private boolean listened;
	private boolean delivered;
	private int error;
	/** A received message stays unread until it is acked as read or listened to. */
	boolean unread;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
		this.msgId = msgTime + "-" + SEQUENCE.incrementAndGet();
	}

	/** A new outgoing message from the current user, with a local id and the creation time. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** The unread RECEIVE copy of a sent message that lands in a receiver's conversation. */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.body = body;
		copy.from = from;
		copy.to = to;
		copy.status = Status.SUCCESS;
		copy.progress = 100;
		copy.unread = true;
		copy.attributes.putAll(attributes);
		return copy;
	}

	void sent(long time) {
		status = Status.SUCCESS;
		progress = 100;
		error = 0;
		msgTime = time;
	}

	void failed(int code) {
		status = Status.FAIL;
		error = code;
	}

	void setFrom(String from) {
		this.from = from;
	}

	boolean isSilent() {
		Object value = attributes.get("em_ignore_notification");
		return value != null && Boolean.parseBoolean(value.toString());
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** Sets the receiver: a user name for Chat, a group id for GroupChat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public int getError() {
		return error;
	}

	public void setAcked(boolean acked) {
		this.isAcked = acked;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	public boolean isListened() {
		return listened;
	}

	void setListened(boolean listened) {
		this.listened = listened;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value instanceof JSONObject)
			return (JSONObject) value;
		if (value == null)
			throw new EaseMobException("attribute " + key + " not found");
		try {
			return new JSONObject(value.toString());
		} catch (JSONException e) {
			throw new EaseMobException("attribute " + key + " is not a JSON object");
		}
	}
}
