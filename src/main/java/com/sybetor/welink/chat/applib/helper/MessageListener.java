/*
 * Handles each new message for notification: silent messages are skipped, as are single chats
 * whose sender or group chats whose group id is in the model's muted list. Otherwise it notifies,
 * only when both preference switches equal 1 if the app is in the background, and always when it
 * is in the foreground, then alerts the user.
 */
package com.sybetor.welink.chat.applib.helper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.sybetor.welink.chat.applib.model.DemoHXSDKModel;
import com.sybetor.welink.chat.applib.model.MessageHandler;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.List;

class MessageListener extends MessageHandler {
    final ChatHelper helper;

    MessageListener(ChatHelper helper)
    {
        this.helper=helper;
    }

    @Override
    public synchronized void onNewMessage(EMMessage message) {
        if(!EMChatManager.getInstance().isSlientMessage(message)){
            String easeMobId;
            List<String> _slientBlockMsg;
            // Single chats are muted per sender (`getFrom`); every other chat type is muted per
            // target (`getTo`).
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                easeMobId = message.getFrom();
                _slientBlockMsg = ((DemoHXSDKModel) helper.model).getMutedUsers();
            } else {
                easeMobId =  message.getTo();
                _slientBlockMsg = ((DemoHXSDKModel) helper.model).getMutedGroups();
            }
            // A null muted list means nothing is muted.
            if((_slientBlockMsg==null || !_slientBlockMsg.contains(easeMobId))){
                // 判断app是否在后台
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    EMLog.d("DemoHXSDKHelper", "app is running in backgroud");
                    if(UserPrefs.getInstance().getChat()==1
                            && UserPrefs.getInstance().getNews()==1)
                    {
                        showNotification(message,false);
                    }

                }
                else
                {

                    showNotification(message,true);
                }
                // `alertUser` runs for every unmuted message, even when the background preference
                // check suppresses the notification.
                alertUser(message);

            }
        }

    }
}
