/*
 * Shows a message as a small activity and reports the user's choice back to the caller through the
 * activity result. onCreate reads every setting from the intent extras once, and ok builds the
 * result intent and finishes. The caller matches the answer to the item it asked about by the
 * "position" extra it sent.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

/**
 * A dialog-style screen: shows the "msg" extra (and "title"), with OK and, when "cancel" is true,
 * Cancel. OK returns RESULT_OK carrying back the "position" extra (and the text of the optional
 * edit box, "edittext"); Cancel or back just closes.
 */
public class AlertDialog extends BaseActivity {
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private EditText editText;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.alert_message);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		editText = (EditText) findViewById(R.id.edit);

		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		String title = intent.getStringExtra("title");
		// This is -1 when the caller sends no position, and it is returned unchanged.
		position = intent.getIntExtra("position", -1);
		boolean isCanceTitle = intent.getBooleanExtra("titleIsCancel", false);
		boolean isCanceShow = intent.getBooleanExtra("cancel", false);
		boolean isEditextShow = intent.getBooleanExtra("editTextShow", false);

		if (msg != null)
			messageView.setText(msg);
		if (title != null)
			titleView.setText(title);
		// The title is hidden when the caller asks for it with "titleIsCancel" or when no title is
		// given.
		if (isCanceTitle || TextUtils.isEmpty(title))
			titleView.setVisibility(View.GONE);
		cancelButton.setVisibility(isCanceShow ? View.VISIBLE : View.GONE);
		editText.setVisibility(isEditextShow ? View.VISIBLE : View.GONE);
		if (isEditextShow) {
			// The "edit_text" extra sets the box's starting text, not its hint.
			String hint = intent.getStringExtra("edit_text");
			if (hint != null)
				editText.setText(hint);
		}
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok(v);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel(v);
			}
		});
	}

	public void ok(View view) {
		// The box's text is returned even when the box is hidden, and then it is whatever text the
		// box holds.
		setResult(RESULT_OK, new Intent().putExtra("position", position)
				.putExtra("edittext", editText.getText().toString()));
		finish();
	}

	public void cancel(View view) {
		// No result is set, so the caller receives RESULT_CANCELED. ChatActivity, for example,
		// drops that result before it acts.
		finish();
	}
}
