/*
 * Finishes the ServiceCenter screen when the back view is clicked.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class ServiceCenterBackListener implements View.OnClickListener {
    final ServiceCenter activity;

    ServiceCenterBackListener(ServiceCenter activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
