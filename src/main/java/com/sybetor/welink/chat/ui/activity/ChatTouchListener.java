/*
 * On any touch, hides the keyboard, collapses the extra panel and the expression and action
 * containers, and restores the show-expression button. Returning false leaves the event
 * unconsumed, so the touched view still handles it.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
       final ChatActivity activity;

       ChatTouchListener(ChatActivity activity) {
           this.activity = activity;
       }

       @Override
       public boolean onTouch(View view, MotionEvent event) {
           activity.hideKeyboard();
           activity.extraPanel.setVisibility(View.GONE);
           activity.expressionShowButton.setVisibility(View.VISIBLE);
           activity.expressionHideButton.setVisibility(View.GONE);
           activity.expressionContainer.setVisibility(View.GONE);
           activity.actionContainer.setVisibility(View.GONE);
           return false;
       }
   }
