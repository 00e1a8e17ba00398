/*
 * Forwards every click to the attribute's showDialog; this listener keeps no state besides that
 * reference.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 点击后显示对话框 */
class LimitOpenDialogListener implements View.OnClickListener {

  final LimitMultiUnitEditAttribute attribute;

  LimitOpenDialogListener(LimitMultiUnitEditAttribute attribute) {
    this.attribute = attribute;
  }

  @Override
  public void onClick(View v) {
    attribute.showDialog();
  }

}
