/*
 * Opens the detail screen for a tapped feed item, marked as not the user's own release.
 */
package com.sybetor.welink.release.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {

        final ReleaseDynamicFragment fragment;

        DynamicItemClickListener(ReleaseDynamicFragment parent) {
            fragment = parent;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list reports positions one higher than the data index because its header takes
            // position 0, so position 1 opens releases.get(0).
            Release release = fragment.releases.get(position - 1);
            Intent intent = new Intent(fragment.getActivity(), ReleaseDetailActivity.class);
            intent.putExtra("isMine", false);
            intent.putExtra("releaseId", release.getReleaseId());
            fragment.getActivity().startActivity(intent);
        }
    }
