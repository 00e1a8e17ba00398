/*
 * Clears the contact search box and hides the soft keyboard. Clearing the Editable also fires any
 * TextWatcher attached to it.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

//清空输入框
class ClearSearchClickListener2 implements View.OnClickListener {
       final ContactlistActivity activity;

       ClearSearchClickListener2(ContactlistActivity activity) {
           this.activity = activity;
       }

       @Override
       public void onClick(View v) {
           activity.queryEditText.getText().clear();
           activity.hideSoftKeyboard();

       }
   }
