/*
 * Closes the LimitMultiUnitEditAttribute dialog on click, with no other change to the attribute's
 * state.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 对话框的取消按钮的点击事件 */
class LimitCloseDialogListener implements View.OnClickListener {

  final LimitMultiUnitEditAttribute attribute;

  LimitCloseDialogListener(LimitMultiUnitEditAttribute attribute) {
    this.attribute = attribute;
  }

  @Override
  public void onClick(View v) {
    attribute.dialog.dismiss();
  }

}
