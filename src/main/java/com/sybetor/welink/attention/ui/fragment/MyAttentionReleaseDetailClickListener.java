package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

/**
 * Opens the detail page of another user's release; "isMine" false keeps it out of owner mode.
 */
class MyAttentionReleaseDetailClickListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final AttRelease release;

	MyAttentionReleaseDetailClickListener(MyAttentionFragment.AttentionAdapter holder, AttRelease release) {
		this.holder = holder;
		this.release = release;
	}

	@Override
	public void onClick(View v) {
		// 点击发布
		Intent i = new Intent(holder.fragment.getActivity(), ReleaseDetailActivity.class);
		i.putExtra("isMine", false);
		i.putExtra("releaseId", release.getAttReleaseId());
		holder.fragment.startActivity(i);
	}
}
