/*
 * Cancels a pending choice. It resets the button, copies clickTempold back into clickTemp, tells
 * the adapter to redraw and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 取消按钮，恢复原先的选择  */
class LogisticsssRevertListener implements View.OnClickListener {

  final LogisticsssAttributeView attributeView;
  private final TextView button;

  LogisticsssRevertListener(LogisticsssAttributeView attributeView, TextView button) {
    this.attributeView = attributeView;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    // Assigned before notifyDataSetChanged so that a redraw reading clickTemp sees the earlier
    // value.
    attributeView.clickTemp = attributeView.clickTempold;
    attributeView.adapter.notifyDataSetChanged();
    attributeView.dialog.dismiss();
  }
}
