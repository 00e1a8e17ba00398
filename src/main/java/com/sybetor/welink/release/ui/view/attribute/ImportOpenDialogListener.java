/*
 * Resets the selection: itemp becomes -1 and text becomes empty. It then rebuilds the list from
 * choices and opens the dialog for tv_left. The reset runs first so that no earlier choice
 * survives the rebuild.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

/** 点击后重置选择并打开选择对话框 */
class ImportOpenDialogListener implements View.OnClickListener {

  final ImportAttributeView attributeView;

  ImportOpenDialogListener(ImportAttributeView attributeView) {
    this.attributeView = attributeView;
  }

  @Override
  public void onClick(View v) {
    attributeView.itemp = -1; 
    attributeView.text = ""; 
    attributeView.initlist(attributeView.choices);
    attributeView.Dialog(attributeView.tv_left, attributeView.context);
    
  }

}
