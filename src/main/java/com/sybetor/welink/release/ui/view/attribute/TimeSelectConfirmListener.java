/*
 * Commits the checked time options. It saves their indexes in ilist for the restore listener and
 * joins their texts with 、 into stmp. It confirms inum into onum, shows stmp in the input and
 * closes both dialog and dialogtime.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

/** 确定按钮 */
class TimeSelectConfirmListener implements View.OnClickListener {

  final TimeSelectAttributeView attributeView;
  private final TextView button;
  private final EditText input;

  TimeSelectConfirmListener(TimeSelectAttributeView attributeView, TextView button, EditText input) {
    this.attributeView = attributeView;
    this.button = button;
    this.input = input;
  }

  @Override
  public void onClick(View v) {
    button.setBackgroundResource(R.color.cor1);
    
    // Cleared so that ilist keeps only the current checks.
    attributeView.ilist.clear();
    for (int i = 0; i < attributeView.list.size(); i++) {
      if (attributeView.list.get(i).isChecked()){
        attributeView.ilist.add(i);
      }
    }
    String selected = "";
    for (int i = 0; i < attributeView.list.size(); i++) {
      if (attributeView.list.get(i).isChecked()){
        selected = selected + attributeView.list.get(i).getText().toString()+"、"; 
      }
    }
    // Removes the trailing separator. For example, checked items with texts A and B give "A、B";
    // with nothing checked, stmp becomes empty.
    if(!"".equals(selected)){
      selected= selected.substring(0, selected.length()-1);
    }
      
    attributeView.stmp = selected;
    attributeView.onum = attributeView.inum;
    attributeView.dialog.dismiss();
    input.setText(attributeView.stmp);
    attributeView.dialogtime.dismiss();
  }
}
