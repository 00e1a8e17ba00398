/*
 * Swaps the chat input's action button as the text changes. Non-empty input shows the send button
 * and hides the more button; empty input does the reverse. Only onTextChanged acts, and the other
 * two callbacks are empty.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatInputWatcher implements TextWatcher {
 final ChatActivity activity;

 ChatInputWatcher(ChatActivity activity) {
     this.activity = activity;
 }

 @Override
 public void onTextChanged(CharSequence s, int start, int before, int count) {
     if (!TextUtils.isEmpty(s)) {
    	 activity.moreButton.setVisibility(View.GONE);
         activity.sendButton.setVisibility(View.VISIBLE);
     } else {
    	 activity.moreButton.setVisibility(View.VISIBLE);
         activity.sendButton.setVisibility(View.GONE);
     }
 }

 @Override
 public void beforeTextChanged(CharSequence s, int start, int count,
                               int after) {

 }

 @Override
 public void afterTextChanged(Editable s) {

 }

}
