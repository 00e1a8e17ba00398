/*
 * Opens the education dialog whenever educ_etin gains focus, making the same Dialog call as the
 * click listener. Losing focus does nothing.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 编辑框获得焦点时弹出选择对话框 */
class EducationFocusListener implements View.OnFocusChangeListener {

  final EducationAttributeView attributeView;

  EducationFocusListener(EducationAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if(hasFocus){
      attributeView.Dialog(attributeView.educ_etin, attributeView.context);
    }
  }

}
