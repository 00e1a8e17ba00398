/*
 * Click handler that closes the GPS prompt and then tells the waiting caller through
 * EngineCallback.onFinish().
 */
package com.sybetor.welink.utils;

import android.app.AlertDialog;
import android.view.View;

import com.sybetor.welink.map.engine.EngineCallback;

class OpenGpsClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final EngineCallback checkCallback;

    OpenGpsClickListener(AlertDialog dialog, EngineCallback checkCallback) {
        this.dialog = dialog;
        this.checkCallback = checkCallback;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog is already closed when the callback runs.
        dialog.dismiss();
        checkCallback.onFinish();
    }
}
