/*
 * Commits the checked logistics options. It records their indexes in ilist for the restore
 * listener, joins their names with commas into the input field and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 确定按钮  */
class LogisticsSelectConfirmListener implements View.OnClickListener {

  final LogisticsAttributeView attributeView;
  private final TextView button;
  private final EditText input;

  LogisticsSelectConfirmListener(LogisticsAttributeView attributeView, TextView button, EditText input) {
    this.attributeView = attributeView;
    this.button = button;
    this.input = input;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    // Cleared first so that ilist holds only the current checks, not those from an earlier
    // confirm.
    attributeView.ilist.clear();
    for (int i = 0; i < attributeView.list.size(); i++) {
      if (attributeView.list.get(i).isChecked()){
        attributeView.ilist.add(i);
      }
    }
    String selected = "";
    for (int i = 0; i < attributeView.list.size(); i++) {
      if (attributeView.list.get(i).isChecked()){
        selected = selected + attributeView.list.get(i).getName().toString()+","; 
      }
    }
    // Drops the trailing comma; with nothing checked the text stays empty. For example, checked
    // items 0 and 2 named A and C give "A,C" and ilist [0, 2].
    if (!"".equals(selected)) {
      selected = selected.substring(0, selected.length() - 1);
    }
      
    input.setText(selected);
    attributeView.dialog.dismiss();
  }
}
