/*
 * Opens ReleaseDetailActivity for a tapped row of the attention list, flagged as not the user's
 * own release. The release id is read from the AttentionInfoViewHolder that AttentionInfoAdapter
 * stores on each row's tag, rather than from the position.
 */
package com.sybetor.welink.attention.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

class AttentionItemClickListener implements AdapterView.OnItemClickListener{

	final AttentionInfoActivity activity;
	
	AttentionItemClickListener(AttentionInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		AttentionInfoActivity.AttentionInfoViewHolder holder = (AttentionInfoActivity.AttentionInfoViewHolder) view.getTag();
		AttRelease dbRelease = holder.release;
		Intent intent = new Intent(activity, ReleaseDetailActivity.class);
		intent.putExtra("isMine", false);
		intent.putExtra("releaseId", dbRelease.getAttReleaseId());
		activity.startActivity(intent);
	}
	
}
