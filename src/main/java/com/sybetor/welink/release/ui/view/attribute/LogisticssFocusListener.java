/*
 * Opens the LogisticssAttributeView dialog when its logistics_et gains focus, passing the field
 * and context to Dialog. Losing focus does nothing.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 编辑框获得焦点时弹出选择对话框 */
class LogisticssFocusListener implements View.OnFocusChangeListener {

  final LogisticssAttributeView attributeView;

  LogisticssFocusListener(LogisticssAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      
      attributeView.Dialog(attributeView.logistics_et, attributeView.context);
    }
  }

}
