/*
 * Switches the host's sliding-menu touch mode whenever a list item's menu opens or closes. An item
 * menu shown while the adapter has conversations sets mode 2, and every other case sets mode 1.
 */
package com.sybetor.welink.chat.ui.fragment;

import com.sybetor.welink.chat.ui.widget.ListItem;
import com.sybetor.welink.chat.ui.widget.MyListView;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.LogUtils;

class MenuChangeListener implements MyListView.ItemChangeListener {


    final ChatAllHistoryFragment chatAllHistoryFragment;


    MenuChangeListener(ChatAllHistoryFragment chatAllHistoryFragment) {
        this.chatAllHistoryFragment = chatAllHistoryFragment;
    }


    @Override
    public void onItemChanged(boolean show, ListItem item) {
        LogUtils.logInfo("当前被改变菜单的item：" + item);
        // Both branches cast the fragment's activity to MainActivity, so the fragment must be
        // hosted there.
        if (show && chatAllHistoryFragment.conversationAdapter.getConversationCount() != 0)
            ((MainActivity) (chatAllHistoryFragment.getActivity())).slidingMenu.setTouchModeAbove(2);
        else ((MainActivity) (chatAllHistoryFragment.getActivity())).slidingMenu.setTouchModeAbove(1);
    }
}
