/*
 * Stores both picker values in ivalue, joins them with a dash into svalue, shows that in educ_etin
 * and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 对话框的确定按钮 */
class EducationPickerConfirmListener implements View.OnClickListener {

  final EducationAttributeView attributeView;

  EducationPickerConfirmListener(EducationAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.ivalue[0] = attributeView.pickerin.getValue();
    attributeView.ivalue[1] = attributeView.pickerat.getValue();
    
    // For example, pickerin at 2 and pickerat at 5 give "2-5".
    attributeView.svalue = attributeView.ivalue[0]+"-"+attributeView.ivalue[1];
    attributeView.educ_etin.setText(attributeView.svalue);
    attributeView.dialog.dismiss();
  }

}
