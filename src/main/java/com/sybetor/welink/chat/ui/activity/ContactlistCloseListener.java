/*
 * Click listener that ends the contact list activity it was built with by calling finish on it,
 * for whichever view it is attached to.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

/**
 * Closes the contact list activity when clicked.
 */
class ContactlistCloseListener implements View.OnClickListener {


  final ContactlistActivity activity;

  ContactlistCloseListener(ContactlistActivity contactlistActivity){
    this.activity = contactlistActivity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
