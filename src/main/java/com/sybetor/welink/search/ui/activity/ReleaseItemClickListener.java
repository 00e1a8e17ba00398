/*
 * Opens ReleaseDetailActivity for a tapped search result, passing its release id as a string. It
 * also passes an isMine flag that is true only when the current uid equals the release's
 * other-user name.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

//--搜索结果的点击列表项
class ReleaseItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    ReleaseItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ReleaseDetailActivity.class);

        // The position is shifted by one to index releases, so tapped position 1 is releases[0].
        // Because equals is called on uid, uid must be non-null.
        if (activity.uid.equals(activity.releases.get(position - 1).getOtherUsername())) {
            intent.putExtra("isMine", true);
            Log.d(activity.TAG, "isMine传的是true");
        } else {
            intent.putExtra("isMine", false);
            Log.d(activity.TAG, "isMine传的是false");
        }

        intent.putExtra("releaseId", String.valueOf(activity.releases.get(position - 1).getReleaseId()));

        activity.startActivity(intent);
        Log.d(activity.TAG,
                "plv被点击的位置：" + (position - 1) + ",  用户id： " + activity.releases.get(position - 1).getOtherUsername() + ",  releaseId: "
                        + activity.releases.get(position - 1).getReleaseId());
    }
}
