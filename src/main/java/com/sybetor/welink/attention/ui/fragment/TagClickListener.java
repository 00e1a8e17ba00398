/*
 * Opens SelectTagActivity when the bt_new_tag view is clicked, first setting the fragment's
 * refreshing flag to true; clicks on other views do nothing.
 */
package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;

/**
 * 标签的点击事件
 *
 */
class TagClickListener implements View.OnClickListener {
    final AttentionDynamicFragment fragment;

    TagClickListener(AttentionDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_new_tag:
                Intent intent = new Intent(this.fragment.getActivity(), SelectTagActivity.class);
                // Set before the activity starts, so the flag is already true while the fragment
                // is in the background.
                this.fragment.refreshing = true;
                this.fragment.startActivity(intent);
                break;
        }
    }
}
