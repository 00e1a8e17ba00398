/*
 * Closes the career screen by finishing CareerActivity when the clicked view fires.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class CareerBackListener implements View.OnClickListener {
    final CareerActivity activity;

    CareerBackListener(CareerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
