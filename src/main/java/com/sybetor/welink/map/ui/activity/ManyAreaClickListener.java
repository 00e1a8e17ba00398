package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.map.domain.ManyArea;
import com.sybetor.welink.map.domain.Pos;

import java.util.ArrayList;

/**
 * Opens the list of every item at the tapped marker's address. The marker's own item goes in the
 * type's "..._area" extra and the others in a ManyArea; ManyAreaActivity adds the own item back to
 * the list.
 */
class ManyAreaClickListener implements View.OnClickListener {
	/**
	 * Shared with the marker listener, so a tap sees that listener's current pos and distribution.
	 */
	final DistributionMarkerClickListener listener;

	ManyAreaClickListener(DistributionMarkerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		MapDistributionActivity activity = listener.distribution.activity;
		// Read at tap time, so it is the marker tapped last.
		Pos pos = listener.pos;
		if (pos == null) {
			return;
		}
		// Each case pairs one list getter with its own "..._area" key. The key has to agree with
		// the type put in distribution_type, so a new type needs a case here.
		int type = activity.distributionType;
		Intent intent = new Intent(activity, ManyAreaActivity.class);
		intent.putExtra("distribution_type", type);
		// Copies, so ManyAreaActivity adding the own item does not change the marker's Pos.
		ManyArea manyArea = new ManyArea();
		switch (type) {
		case MapDistributionActivity.TYPE_RELEASE:
			// The getter must not return null: copying a null list throws NullPointerException.
			manyArea.setReleases(new ArrayList<com.sybetor.welink.release.domain.Release>(pos.getList()));
			intent.putExtra("release_area", pos.getRelease());
			break;
		case MapDistributionActivity.TYPE_ANSWER:
			manyArea.setAnswers(new ArrayList<com.sybetor.welink.release.domain.Answer>(pos.getAnswers()));
			intent.putExtra("answer_area", pos.getAnswer());
			break;
		case MapDistributionActivity.TYPE_COMMENT:
			manyArea.setComments(new ArrayList<com.sybetor.welink.release.domain.Comment>(pos.getComments()));
			intent.putExtra("comment_area", pos.getComment());
			break;
		case MapDistributionActivity.TYPE_FORWARD:
			manyArea.setForwards(new ArrayList<com.sybetor.welink.release.domain.Forward>(pos.getForwards()));
			intent.putExtra("forward_area", pos.getForward());
			break;
		case MapDistributionActivity.TYPE_SEARCH_RELEASE:
			manyArea.setQuery(new ArrayList<com.sybetor.welink.search.domain.Release>(pos.getReleases()));
			intent.putExtra("query_area", pos.getShowResultBean());
			break;
		case MapDistributionActivity.TYPE_NEAR_FRIEND:
			manyArea.setNearFriends(new ArrayList<com.sybetor.welink.search.domain.NearFriends>(pos.getNearFriends2()));
			intent.putExtra("nearfriends_area", pos.getNearFriends());
			break;
		case MapDistributionActivity.TYPE_ATT_RELEASE:
			manyArea.setAttReleases(new ArrayList<com.sybetor.welink.attention.domain.AttRelease>(pos.getAttReleases()));
			intent.putExtra("attrelease_area", pos.getAttRelease());
			break;
		// An unknown type opens nothing instead of an empty list screen.
		default:
			return;
		}
		// ManyArea travels as an Intent extra, so it has to stay serializable or parcelable.
		intent.putExtra("many_area", manyArea);
		activity.startActivity(intent);
	}
}
