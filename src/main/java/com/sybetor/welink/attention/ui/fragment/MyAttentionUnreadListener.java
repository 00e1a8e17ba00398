package com.sybetor.welink.attention.ui.fragment;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UnreadCounter;

class MyAttentionUnreadListener implements UnreadCounter.MessageListener {
	final MyAttentionFragment fragment;

	MyAttentionUnreadListener(MyAttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUnreadMessage(String unreadId, Integer unreadType) {
		LogUtils.logInfo("有新的未读关注消息来了,id:" + unreadId + "--type:" + unreadType);
		// Type 2 marks an attention notice; other types are ignored here.
		if (unreadType == 2) {
			for (Attention a : fragment.attentions) {
				LogUtils.logInfo("当前页面的attentionId：" + a.getAttentionId());
				// Only the first attention with a matching id is bumped, and both counters rise by
				// one together.
				if (a.getAttentionId().equals(unreadId)) {
					LogUtils.logInfo("未读关注消息匹配，更新页面");
					a.setUnreadCount(a.getUnreadCount() + 1);
					a.setPushcount(a.getPushcount() + 1);
					fragment.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
