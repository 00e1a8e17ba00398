/*
 * Supplies the notification content for incoming messages and the intent opened when one is
 * tapped. The displayed text comes from the shared message-text helper, with short bracketed
 * tokens in text messages collapsed to a placeholder. The sender is shown by contact note, then
 * the message's "nick" attribute, then the raw sender id. Title, icon and latest-text hooks return
 * null or 0.
 */
package com.sybetor.welink.chat.applib.helper;

import com.sybetor.welink.chat.ui.activity.ChatActivity;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.model.MessageHandler;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

class ChatNotificationProvider implements MessageHandler.MessageInfoProvider {
    final ChatHelper helper;

    ChatNotificationProvider(ChatHelper helper)
    {
        this.helper=helper;
    }

    @Override
    public String getTitle(EMMessage message) {
        return null;
    }
    @Override
    public int getSmallIcon(EMMessage message){
        return 0;
    }
    @Override
    public String getDisplayedText(EMMessage message){
        String fromMessage= DialogUtils.getMessageText(message,helper.context);

        String returString;
        if (message.getType() == EMMessage.Type.TXT)
            returString = fromMessage.replaceAll("\\[.{2,3}\\]", "[表情]");
        else
            returString=fromMessage;
        final String from=message.getFrom();

        // The contact lookup uses the application's contact map keyed by sender id.
        User user = WerlinkApplication.instance.getContacts().get(from);
        String nick="";
        if (user != null&&!JsonResponseUtils.isEmpty(user.note)) {
            nick=user.note;
        }
        else
        {
            nick=message.getStringAttribute("nick", "");
        }

        // Example: with no contact note and no "nick" attribute, a message from "u1" with text
        // "hi" shows "u1: hi".
        if (JsonResponseUtils.isEmpty(nick))nick=from;

        return nick+": "+returString;
    }

    @Override
    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum)
    {
        return null;
    }
    /**
     * 点击消息后的处理
     */
    @Override
    public Intent getLaunchIntent(EMMessage message) {
        Intent intent = new Intent(helper.context, MainActivity.class);
        EMMessage.ChatType chatType = message.getChatType();
        // Every launch intent opens `MainActivity` with page index 3, plus ids that select the
        // conversation.
        intent.putExtra(MainActivity.EXTRA_PAGE_INDEX, 3);
        // Single chats pass the sender as a single chat; others pass the group id, and only
        // GroupChat opens as a group chat.
        if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
        } else { // 群聊信息
            // message.getTo()为群聊id
            intent.putExtra("groupId", message.getTo());
            if (chatType == EMMessage.ChatType.GroupChat) {
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            }
        }

        return intent;
    }
}
