/*
 * Opens the education dialog on click by calling Dialog with educ_etin and the view's context, the
 * same call the focus listener makes.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 点击编辑框弹出选择对话框 */
class EducationOpenDialogListener implements View.OnClickListener {

  final EducationAttributeView attributeView;

  EducationOpenDialogListener(EducationAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.Dialog(attributeView.educ_etin, attributeView.context);
    
  }

}
