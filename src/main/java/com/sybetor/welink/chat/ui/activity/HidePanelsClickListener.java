/*
 * On click, collapses the chat's extra panel and the expression and action containers, and shows
 * the show-expression button again. These are the same changes ChatTouchListener makes, but the
 * keyboard is left as it is.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
    final ChatActivity activity;

    HidePanelsClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.extraPanel.setVisibility(View.GONE);
        activity.expressionShowButton.setVisibility(View.VISIBLE);
        activity.expressionHideButton.setVisibility(View.GONE);
        activity.expressionContainer.setVisibility(View.GONE);
        activity.actionContainer.setVisibility(View.GONE);

    }
}
