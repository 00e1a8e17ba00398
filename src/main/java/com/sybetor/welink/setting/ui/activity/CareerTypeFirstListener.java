/*
 * Reacts to tag selection on the career-type screen. The right title view is enabled at full
 * opacity only while the static CareerTypeActivity.selectedTag is non-empty, and is disabled at
 * 0.3 alpha otherwise.
 */
package com.sybetor.welink.setting.ui.activity;

import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.setting.ui.view.CareerTypeView;

class CareerTypeFirstListener implements SettingCallback {
    final CareerTypeActivity activity;

    CareerTypeFirstListener(CareerTypeActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
    }

    public void onSelectionChanged(String selectedTag, CareerTypeView careerTypeView) {
        if ((CareerTypeActivity.selectedTag != null) && (!CareerTypeActivity.selectedTag.equals(""))) {
            activity.rightTitleView.setEnabled(true);
            activity.rightTitleView.setAlpha(1.0F);
            return;
        }
        activity.rightTitleView.setEnabled(false);
        activity.rightTitleView.setAlpha(0.3F);
    }

    /**
     * Empties the static tagViews list and resets selectedTag to "", so the next
     * onSelectionChanged disables the title view.
     */
    public void onSelectionCleared(String str) {
        CareerTypeActivity.tagViews.clear();
        CareerTypeActivity.selectedTag = "";
    }
}
