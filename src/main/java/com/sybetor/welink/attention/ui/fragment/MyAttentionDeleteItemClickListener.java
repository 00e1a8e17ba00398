package com.sybetor.welink.attention.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.setting.media.DialogUtil;

class MyAttentionDeleteItemClickListener implements AdapterView.OnItemClickListener {
	final MyAttentionDeleteClickListener parent;
	private final int position;
	private final Attention attention;

	MyAttentionDeleteItemClickListener(MyAttentionDeleteClickListener parent, int position, Attention attention) {
		this.parent = parent;
		this.position = position;
		this.attention = attention;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
		switch (which) {
		case 0:
			// 删除某个关注
			parent.holder.fragment.deletePosition = position;
			DialogUtil.showConfirmDialog(parent.holder.fragment.getActivity(), "删除关注", "确定删除吗？", new MyAttentionDeleteConfirmListener(this, attention));
			break;
		default:
			break;
		}
	}
}
