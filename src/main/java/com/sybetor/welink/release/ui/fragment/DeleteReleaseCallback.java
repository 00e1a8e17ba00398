/*
 * Handles the server reply to a delete request: on success it drops the release from the in-memory
 * list, removes its cached row from the release table and redraws the list; otherwise it reports
 * an error.
 */
package com.sybetor.welink.release.ui.fragment;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

class DeleteReleaseCallback implements HttpRequest.HttpCallback {

        final MyReleaseFragment fragment;

        DeleteReleaseCallback(MyReleaseFragment parent) {
            fragment = parent;
        }

        @Override
        public void httpRequestCallBack(String response, int position) {
            DialogUtils.dismissProgressDialog();
            if (JsonResponseUtils.isSuccess(response)) {
                // The position passed back with the reply is the list index; the release is read
                // before removal so its id is still available for the database delete.
                Release release = (Release) fragment.releases.get(position);
                fragment.releases.remove(position);
                new DatabaseHelper(fragment.getActivity()).delete("release", "releaseId = ?", new String[]{release.getReleaseId().toString()});
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
        }
    }
