/*
 * Dismisses the alert dialog given at construction when the view is clicked, so each listener
 * serves exactly one dialog.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ContactlistActivity activity;
    private final AlertDialog dialog;

    DialogDismissListener(ContactlistActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
