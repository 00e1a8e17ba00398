/*
 * Opens ChooseOneCategoryActivity with the isAttention extra set to true when the bt_new_attention
 * view of an AttentionDynamicFragment is clicked; clicks on any other view do nothing.
 */
package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;

/**
 * 新关注的点击事件
 *
 */
class NewAttentionClickListener implements View.OnClickListener {
    final AttentionDynamicFragment fragment;

    NewAttentionClickListener(AttentionDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_new_attention:
                Intent intent = new Intent(this.fragment.getActivity(), ChooseOneCategoryActivity.class);
                intent.putExtra("isAttention", true);
                this.fragment.startActivity(intent);
                break;
        }
    }
}
