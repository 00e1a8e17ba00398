/*
 * Click handler that closes the AlertDialog passed in; the update dialog uses it for its cancel
 * button.
 */
package com.sybetor.welink.utils;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;

    CancelDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog, with no other work.
        dialog.dismiss();
    }
}
