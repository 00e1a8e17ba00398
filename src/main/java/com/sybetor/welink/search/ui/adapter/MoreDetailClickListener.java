/*
 * Toggles a settings row between its collapsed and expanded attribute views, using the text of
 * holder.moreText as the only record of which state the row is in.
 */
package com.sybetor.welink.search.ui.adapter;

import android.view.View;

/**
 * 描述：点击展开更多详细的监听器
 */
class MoreDetailClickListener implements View.OnClickListener {
    final NearBySetAdapter adapter;
    private final NearBySetAdapter.ViewHolder holder;

    MoreDetailClickListener(NearBySetAdapter adapter, NearBySetAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String flagStr = holder.moreText.getText().toString();
        // Any label other than "更多细节" counts as expanded, so the next click collapses the row.
        if (flagStr.equals("更多细节")) {

            //展开更多的细节
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.moreText.setText("收起");

        } else {
            //收起更多的细节
            holder.moreText.setText("更多细节");
            holder.moreContainer.setVisibility(View.GONE);
        }

    }
}
