/*
 * Opens the LogisticsssAttributeView dialog on click by passing its logistics_et field and context
 * to Dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 点击编辑框弹出选择对话框 */
class LogisticsssOpenDialogListener implements View.OnClickListener {

  final LogisticsssAttributeView attributeView;

  LogisticsssOpenDialogListener(LogisticsssAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.Dialog(attributeView.logistics_et, attributeView.context);
      
  }

}
