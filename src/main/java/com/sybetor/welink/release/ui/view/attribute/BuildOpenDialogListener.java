/*
 * Opens the floor dialog on click by passing the view's build_etin field and context to its Dialog
 * method.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 点击编辑框弹出楼层选择对话框 */
class BuildOpenDialogListener implements View.OnClickListener {

  final BuildAttributeView attributeView;

  BuildOpenDialogListener(BuildAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.Dialog(attributeView.build_etin, attributeView.context);
    
  }

}
