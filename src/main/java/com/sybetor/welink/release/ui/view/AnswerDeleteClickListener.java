/*
 * Handles the delete button on an answer item. It shows a progress dialog, records on the shared
 * AnswerView which answer is being removed, and posts a delete request whose reply goes to that
 * same AnswerView.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.ui.adapter.AnswerAdapter;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class AnswerDeleteClickListener implements View.OnClickListener {
	final AnswerView.AnswerItemLongClickListener parentHolder;
	private final AnswerAdapter.AnswerViewHolder answerItem;

	AnswerDeleteClickListener(
			AnswerView.AnswerItemLongClickListener longItemClickListener,
			AnswerAdapter.AnswerViewHolder holder) {
		this.parentHolder = longItemClickListener;
		answerItem = holder;
	}

	@Override
	public void onClick(View view) {
		// Only the delete button acts; any other view id falls through and does nothing.
		switch (view.getId()) {
		case R.id.bt_del:
			DialogUtils.showProgressDialog(parentHolder.answerView.context, "删除应答", "删除中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", answerItem.answer.getAnswerUsername());
			map.put("iid", parentHolder.answerView.release.getReleaseId().toString());
			map.put("itype", "2");
			// This is set before the request is sent, so it is already in place when AnswerView
			// receives the reply.
			parentHolder.answerView.currentDeleteAnswer =  answerItem.answer;
			HttpRequest.sendRequest("release/delanswer.do", map,
					parentHolder.answerView, 2);
			break;
		}
	}
}
