package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

/**
 * Same target and extras as the detail click listener, bound to a different view.
 */
class MyAttentionReleaseItemClickListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final AttRelease release;

	MyAttentionReleaseItemClickListener(MyAttentionFragment.AttentionAdapter holder, AttRelease release) {
		this.holder = holder;
		this.release = release;
	}

	@Override
	public void onClick(View v) {
		// 点击发布
		Intent intent = new Intent(holder.fragment.getActivity(), ReleaseDetailActivity.class);
		intent.putExtra("isMine", false);
		intent.putExtra("releaseId", release.getAttReleaseId());
		holder.fragment.startActivity(intent);
	}
}
