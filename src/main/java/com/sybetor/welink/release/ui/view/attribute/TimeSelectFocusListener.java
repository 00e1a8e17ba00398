/*
 * Opens the time selection dialog when timeselect_et gains focus, passing the field and the view's
 * context to Dialog. Losing focus does nothing.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 编辑框获得焦点时弹出选择对话框 */
class TimeSelectFocusListener implements View.OnFocusChangeListener {

  final TimeSelectAttributeView attributeView;
  
  TimeSelectFocusListener(TimeSelectAttributeView attributeView) {
    this.attributeView = attributeView;
  }
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          attributeView.Dialog(attributeView.timeselect_et, attributeView.context);
        }
    }
}
