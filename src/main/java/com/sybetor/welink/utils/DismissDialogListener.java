/*
 * Click handler that only closes the given AlertDialog; GpsDialogHelper uses it for the plain GPS
 * prompt.
 */
package com.sybetor.welink.utils;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;

    DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is the whole effect.
        dialog.dismiss();
    }
}
