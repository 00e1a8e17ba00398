/*
 * Opens a chat for the tapped conversation row, looked up through the fragment's adapter by
 * position. A null user name shows an error, and the user's own id shows the self-chat hint, with
 * no navigation in either case. Otherwise ChatActivity starts as a group chat keyed by groupId, or
 * as a single chat.
 */
package com.sybetor.welink.chat.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.utils.DialogUtils;

class ConversationClickListener implements AdapterView.OnItemClickListener {

    private final String selfChatHint;

    final ChatAllHistoryFragment chatAllHistoryFragment;

    ConversationClickListener(ChatAllHistoryFragment chatAllHistoryFragment, String selfChatHint) {
        this.chatAllHistoryFragment = chatAllHistoryFragment;
        this.selfChatHint = selfChatHint;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = this.chatAllHistoryFragment.conversationAdapter.getConversation(position);
        String username = conversation.getUserName();
        if (username == null) {
            WerlinkApplication.instance.showError("id 是空的啊 ");
        } else if (username.equals(WerlinkApplication.getInstance().getCurrentUserId())) {
            DialogUtils.showSelfChatHint(chatAllHistoryFragment.getActivity(), selfChatHint);
        } else {
            // 进入聊天页面
            Intent intent = new Intent(chatAllHistoryFragment.getActivity(), ChatActivity.class);
            // For groups the conversation's user name is the group id, which is why it goes into
            // the "groupId" extra.
            if (conversation.isGroup()) {
                // it's group chat
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("groupId", username);
            } else {
                // it's single chat
                if (username.equals("100000000")) intent.putExtra("kefu", "100000000");
                else intent.putExtra("userId", username);
            }
            chatAllHistoryFragment.startActivity(intent);
        }
    }
}
