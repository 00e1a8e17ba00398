/*
 * Builds and sends chat SDK messages for this app: share cards, plain text, group notices and a
 * group head-path command. Each text-type message carries the sender's uid, nick and headpath as
 * attributes and is added to the receiver's conversation before sending. A send exception is only
 * printed, so the message stays in the local conversation. The class also builds the invite,
 * remove and leave texts, and inserts or deletes emoji in text fields.
 */
package com.sybetor.welink.chat.session;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.applib.c.h;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信消息 辅助
 *
 */
public class MessageSender {
	
	// 分享消息扩展字段
	public static final String KEY_SHARE_TITLE = "hayou_share_title";
	/**
	 * Share-card keys: title, content and image sit at the top level of the share JSON attribute,
	 * and the target type, id and uid sit in a nested object under KEY_SHARE_TOURL.
	 */
	public static final String KEY_SHARE_IMG = "hayou_share_img";
	public static final String KEY_SHARE_CONTENT = "hayou_share_content";
	public static final String KEY_SHARE_TOURL = "hayou_share_tourl";
	public static final String KEY_SHARE_TOURL_TYPE = "hayou_share_tourl_type"; 
		/**
		 * Values meant for the KEY_SHARE_TOURL_TYPE entry.
		 */
		public static final String TOURL_TYPE_PRIMARY = "1";
		public static final String TOURL_TYPE_SECONDARY = "2";
	public static final String KEY_SHARE_TOURL_ID = "hayou_share_tourl_id"; 
	public static final String KEY_SHARE_TOURL_UID = "hayou_share_tourl_uid";
	public static final String KEY_SHARE_TOURL_IS_MY = "hayou_share_tourl_ismy";
	/**
	 * Name of the message attribute that holds the whole share-card JSON object.
	 */
	public static final String SHARE_TYPE = "share";
	/**
	 * Text body for share cards; the card itself travels in the share attribute.
	 */
	public static final String SHARE_PLACEHOLDER_TEXT = "[分享内容]";

	// 会话类型
	public static final int CHAT_TYPE_SINGLE = 0;
	/**
	 * Any chatType other than CHAT_TYPE_SINGLE is treated as a group chat by the senders below.
	 */
	public static final int CHAT_TYPE_GROUP = 1;
	
	/**
	 * Notice attribute names: the member list and the group subject, set by sendNoticeMessage.
	 */
	public static final String KEY_NOTICE_MEMBER = "notice_Member";
	public static final String KEY_NOTICE_GROUP_SUBJECT = "notice_groupsubject";
	
	// 群组头像透传消息
	public static final String KEY_CMD_ACTION = "cmd_action";
	/**
	 * Attribute carrying the comma-separated head path list on group command messages.
	 */
	public static final String KEY_GROUP_HEADPATH = "group_headpath";
	
	/**
	 * 发送环信分享卡片消息
	 * @param receiver
	 * @param shareMessage 分享实体
	 * @param chatType
	 */
	public static void sendShareMessage(String receiver,
			ShareMessage shareMessage, int chatType) {
		EMConversationType conversationType;
		ChatType emChatType;
		if (chatType == CHAT_TYPE_SINGLE) {
			conversationType = EMConversationType.Chat;
			emChatType = ChatType.Chat;
		} else {
			conversationType = EMConversationType.GroupChat;
			emChatType = ChatType.GroupChat;
		}
		EMConversation conversation = EMChatManager.getInstance()
				.getConversationByType(receiver,
						conversationType);
		// 创建一条文字消息
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(emChatType);
		// 设置消息body
		TextMessageBody txtBody = new TextMessageBody(SHARE_PLACEHOLDER_TEXT);
		message.addBody(txtBody);
		// 设置发送者信息
		message.setAttribute("nick", UserDataManager.getInstance().nickName);
		message.setAttribute("uid", UserDataManager.getInstance().account);
		message.setAttribute("headpath", UserDataManager.getInstance().headPath);
		// Resulting attribute example: {title, content, img, tourl: {type, id, uid}}, with each
		// field read from shareMessage.
		JSONObject json = null;
		try {
			//组装成json对象
			json = new JSONObject();
			json.put(KEY_SHARE_TITLE, shareMessage.title);
			json.put(KEY_SHARE_CONTENT, shareMessage.content);
			json.put(KEY_SHARE_IMG, shareMessage.img);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(KEY_SHARE_TOURL_TYPE, shareMessage.type);
			jsonObject.put(KEY_SHARE_TOURL_ID, shareMessage.id);
			jsonObject.put(KEY_SHARE_TOURL_UID, shareMessage.uid);
			json.put(KEY_SHARE_TOURL, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set after the JSON is built, so the attribute holds the nested target object.
		message.setAttribute(SHARE_TYPE, json);
		LogUtils.logErrorWithTag("JSON", json.toString());
		message.setReceipt(receiver);
		// 加入会话
		conversation.addMessage(message);
		// 发送
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送环信文本消息
	 * @param message
	 * @param chatType
	 * @param receiver 接收人
	 */
	public static void sendTextMessage(String message, int chatType, String receiver) {
		EMConversationType conversationType;
		ChatType emChatType;
		if (chatType == CHAT_TYPE_SINGLE) {
			conversationType = EMConversationType.Chat;
			emChatType = ChatType.Chat;
		} else {
			conversationType = EMConversationType.GroupChat;
			emChatType = ChatType.GroupChat;
		}
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(receiver, conversationType);
		// 创建一条文字消息
		EMMessage messageModel = EMMessage.createSendMessage(EMMessage.Type.TXT);
		messageModel.setChatType(emChatType);
		// 设置消息body
		TextMessageBody txtBody = new TextMessageBody(message);
		messageModel.addBody(txtBody);
		// 设置发送者信息
		messageModel.setAttribute("uid", UserDataManager.getInstance().account);
		messageModel.setAttribute("nick", UserDataManager.getInstance().nickName);
		messageModel.setAttribute("headpath", UserDataManager.getInstance().headPath);
		messageModel.setReceipt(receiver);
		// 加入会话
		conversation.addMessage(messageModel);
		// 发送
		try {
			EMChatManager.getInstance().sendMessage(messageModel);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送通知消息 环信封装
	 * @param message
	 * @param receiver
	 */
	public static void sendNoticeMessage(String uid, String nick,
			String headpath, String groupSubject, String members, String message, String receiver) {
		// An empty message sends nothing; a null message throws on length().
		if (message.length() > 0) {
			EMConversation conversation = EMChatManager.getInstance().getConversationByType(receiver, EMConversationType.GroupChat);
			// 创建一条文字消息
			EMMessage messageModel = EMMessage.createSendMessage(EMMessage.Type.TXT);
			messageModel.setChatType(ChatType.GroupChat);
			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(message);
			messageModel.addBody(txtBody);
			// 设置发送者信息
			messageModel.setAttribute("uid", uid);
			messageModel.setAttribute("nick",nick);
			messageModel.setAttribute("headpath", UserDataManager.getInstance().headPath);

			// Group notices always go to a group conversation, whatever the receiver is.
			messageModel.setAttribute(KEY_NOTICE_GROUP_SUBJECT, groupSubject);
			messageModel.setAttribute(KEY_NOTICE_MEMBER,members);
			
			messageModel.setReceipt(receiver);
			// 加入会话
			conversation.addMessage(messageModel);
			// 发送
			try {
				EMChatManager.getInstance().sendMessage(messageModel);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 群昵称修改通知  
	 * @param GroupSubject 昵称数据
	 * @param member 成员数据[[nick,uid],]
	 * @param message 消息拼接
	 * @param receiver 接收
	 */
	public static void sendGroupSubjectNotice(String GroupSubject,
			String member, String message, String receiver) {
		sendNoticeMessage(UserDataManager.getInstance().account,
				UserDataManager.getInstance().nickName,
				UserDataManager.getInstance().headPath, GroupSubject, member,
				message, receiver);
	}

	/**
	 * 群管理通知
	 * @param GroupSubject 群昵称数据
	 * @param message 消息拼接
	 * @param receiver 接收
	 */
	public static void sendGroupNotice(String GroupSubject, 
			String message, String receiver) {
		// Passes the KEY_NOTICE_MEMBER constant itself as the member value.
		sendNoticeMessage(UserDataManager.getInstance().account,
				UserDataManager.getInstance().nickName,
				UserDataManager.getInstance().headPath, GroupSubject, KEY_NOTICE_MEMBER,
				message,receiver);
	}
	
	/**
	 * 成员变化通知
	 * @param message 消息拼接
	 * @param receiver 接收
	 */
	public static void sendMemberNotice(String message, String receiver) {
		// Sends an empty group subject and the KEY_NOTICE_MEMBER constant as the member value.
		sendNoticeMessage(UserDataManager.getInstance().account,
				UserDataManager.getInstance().nickName,
				UserDataManager.getInstance().headPath,"", KEY_NOTICE_MEMBER, message , receiver);
	}
	
	
	/**
	 * 成员变化或群主变化，群头像通知 
	 * @param cmdAction 执行的命令
	 * @param receiver 接收
	 * @param headPath 头像列表:,分隔符
	 */
	public static void sendGroupCmd(String cmdAction, String receiver, String headPath) {
		// 透传消息发送
		EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		// Command messages are sent without being added to a conversation, unlike the text
		// messages above.
		cmdMessage.setChatType(ChatType.GroupChat);
		CmdMessageBody cmdBody = new CmdMessageBody(cmdAction);
		// 设置接收人
		cmdMessage.setReceipt(receiver);
		cmdMessage.addBody(cmdBody);
		// 增加数据
		cmdMessage.setAttribute(KEY_GROUP_HEADPATH,headPath);
		try {
			LogUtils.logErrorWithTag(KEY_GROUP_HEADPATH, "发送:"+receiver+" --path:"+headPath);
			EMChatManager.getInstance().sendMessage(cmdMessage);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
	
	public static String buildInviteText(String[] nicks) {
		String createdText = "创建了群";
		// Example: nicks {"A","B"} give the current nick + " 邀请  A, B 加入了群聊"; a null or empty
		// array gives the created text.
		if (nicks != null && nicks.length != 0) {
			StringBuffer inviteMessage = new StringBuffer();
			inviteMessage.append(UserDataManager.getInstance().nickName + " 邀请  " + nicks[0]);
			for (int i = 1; i < nicks.length; i++) {
				inviteMessage.append(", " + nicks[i]);
			}
			inviteMessage.append(" 加入了群聊");
			return inviteMessage.toString();
		}
		return createdText;
	}
	
	/**
	 * The current user is named as the group owner who removed nick.
	 */
	public static String buildRemovedText(String nick) {
		return nick + " 被群主" + UserDataManager.getInstance().nickName + " 移出了群聊";
	}
	
	public static String buildLeftGroupText(String nick) {
		return nick + " 离开了群聊";
	}
	
	// 插入表情
	public static void appendEmoji(String emojiId, TextView targetText, Context context) {
		Class<?> clazz;
		String res  = null;
		try {
			// Looks up the public static field of h named emojiId, passes its value and the
			// context to h.getSmiledText, and appends the result.
			clazz = Class.forName("com.sybetor.welink.chat.applib.c.h");
			res = (String)clazz.getField(emojiId).get(null);
			targetText.append(h.getSmiledText(context,res));
		} catch (Exception e) {
			// 找不到对应表情时忽略
		}
	}
	
	// 从距离光标最近的地方开始删除
	public static void deleteEmojiBeforeCursor(EditText editText) {
		if (!TextUtils.isEmpty(editText.getText())) {
			// A cursor at 0, or -1 without a selection, fails the check below, so nothing is
			// deleted.
			int index = editText.getSelectionStart();
			if (index > 0) {
				String editStr = editText.getText().toString().substring(0, index);
				// Example: text "hi[abc" with the cursor at 6 gives startIndex 2 and candidate
				// "[abc". If h.isSmileKey accepts it, chars 2 to 6 go; otherwise only char 5.
				int startIndex = editStr.lastIndexOf("[");
				if (startIndex != -1) {
					String deleteStr = editStr.substring(startIndex, index).toString();
					if(h.isSmileKey(deleteStr)) {
						editText.getEditableText().delete(startIndex, index);
					} else {
						editText.getEditableText().delete(index - 1, index);
					}
				} else {
					// With no "[" before the cursor, one character is removed.
					editText.getEditableText().delete(index - 1, index);//删除一个字
				}
			}
		}
	}
}
