/*
 * Closes the education dialog on click, leaving ivalue, svalue and educ_etin as they were.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 取消按钮  */
class EducationCancelListener implements View.OnClickListener {

  final EducationAttributeView attributeView;

  EducationCancelListener(EducationAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.dialog.dismiss();
  }

}
