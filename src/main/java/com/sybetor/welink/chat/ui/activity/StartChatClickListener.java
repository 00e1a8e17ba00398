/*
 * Confirms sharing to a chosen contact, the adapter's user at position. That user first receives a
 * share message built from personSign. Next comes a text message of the dialog's input, or of its
 * hint when JsonResponseUtils.isEmpty reports the input empty. The chat with that user then opens
 * through ChatActivity's userId extra, the dialog closes and the contact list finishes.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.utils.JsonResponseUtils;

class StartChatClickListener implements View.OnClickListener {
    final ContactlistActivity activity;
    private final int position;
    private final EditText hintView;
    private final AlertDialog dialog;

    StartChatClickListener(ContactlistActivity activity, int position,
                           EditText hintView, AlertDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.hintView = hintView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The user is looked up by position three times, so the adapter contents must not change
        // while this click runs.
        MessageSender.sendShareMessage(activity.contactAdapter
                        .getUser(position).getUsername(), activity.personSign,
                0);
        String editTextInput = hintView.getText().toString();

        // An untouched input falls back to the hint text shown in it.
        if (JsonResponseUtils.isEmpty(editTextInput))
            editTextInput = hintView.getHint().toString();
        MessageSender.sendTextMessage(editTextInput, 0,
                activity.contactAdapter.getUser(position).getUsername());
        activity.startActivity(new Intent(activity.context, ChatActivity.class)
                .putExtra(
                        "userId",
                        activity.contactAdapter.getUser(
                                position)
                                .getUsername()));
        dialog.dismiss();
        activity.finish();
    }
}
