/*
 * Handler tied to the search result activity that adds no behaviour of its own: every message is
 * passed on to the base Handler's handleMessage.
 */
package com.sybetor.welink.search.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {
    final SearchResultActivity activity;

    SearchResultHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
