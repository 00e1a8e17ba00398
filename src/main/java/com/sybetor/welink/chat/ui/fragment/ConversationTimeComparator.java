/*
 * Orders (time, conversation) pairs by descending time for Collections.sort in the history
 * fragment. The raw compare casts both arguments to pairs.
 */
package com.sybetor.welink.chat.ui.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {

    final ChatAllHistoryFragment chatAllHistoryFragment;

    ConversationTimeComparator(ChatAllHistoryFragment chatAllHistoryFragment) {
        this.chatAllHistoryFragment = chatAllHistoryFragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareByTime((Pair<Long, EMConversation>) lhs, (Pair<Long, EMConversation>) rhs);
    }

    public int compareByTime(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
        // Equal times return 0 and a newer right side returns 1. For times 100 and 200 the result
        // is 1, so 200 sorts first.
        return left.first.equals(right.first) ? 0 : right.first > left.first ? 1 : -1;
    }
}
