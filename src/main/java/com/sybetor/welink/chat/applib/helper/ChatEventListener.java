/*
 * Listens for chat SDK events and decides when a new or offline message should reach the app
 * notifier. It reads the `activities` list shared with `ChatHelper` to tell whether any activity
 * is registered, and reads two `UserPrefs` switches for ordinary messages. Read and delivery
 * receipts only flag the message carried by the event.
 */
package com.sybetor.welink.chat.applib.helper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.List;

class ChatEventListener implements EMEventListener {
    final ChatHelper helper;

    ChatEventListener(ChatHelper helper)
    {
        this.helper=helper;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // `message` stays null when the event data is not a single `EMMessage`; the offline case
        // reads the same data as a list instead.
        EMMessage message = null;
        if (event.getData() instanceof EMMessage) {
            message = (EMMessage) event.getData();
        }

        switch (event.getEvent()) {
            case EventNewMessage: //普通消息
            {
                // Notifies only when no activity is registered (the list is empty) and both the
                // chat and news preferences equal 1; otherwise the new-message event is dropped
                // here.
                if (helper.activities.size() <=0
                        && UserPrefs.getInstance().getChat()==1
                        && UserPrefs.getInstance().getNews()==1)
                {
                    BaseChatHelper.getInstance().getNotifier().onNewMessage(message);

                }

                break;
            }
            case EventReadAck: // 已读回执消息
            {
                message.setAcked(true);
                break;
            }
            case EventDeliveryAck: // 已送达回执消息
            {
                message.setDelivered(true);
                break;
            }
            // Offline messages arrive as one batch and are handed to `onNewMessages` together,
            // gated only on the empty activity list, not on the preferences.
            case EventOfflineMessage: {
                if (helper.activities.size() <=0)
                {

                    EMLog.d("DemoHXSDKHelper", "received offline messages");
                    List<EMMessage> messages = (List<EMMessage>) event.getData();
                    BaseChatHelper.getInstance().getNotifier().onNewMessages(messages);
                }
            }
            break;
            default:
                break;
        }

    }
}
