package com.sybetor.welink.login.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

/**
 * Watches an input on Update_Pwd_Activity. It updates pwdClearText from that input's text, and it
 * enables or disables agreeButton, with matching background and text color, depending on whether
 * pwdEdit, confirmPwdEdit and authCodeEdit all hold text. It then cuts the watched text to 20
 * characters.
 */
class UpdatePwdSecondInputWatcher implements TextWatcher {
	final Update_Pwd_Activity activity;

	UpdatePwdSecondInputWatcher(Update_Pwd_Activity updatePwdActivity) {
		this.activity = updatePwdActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		activity.updateClearVisibility(str, this.activity.pwdClearText);
		int password = activity.pwdEdit.getText().toString().length();
		int confirmpassword = activity.confirmPwdEdit.getText().toString()
				.length();
		int authcode = activity.authCodeEdit.getText().toString().length();
		// The three lengths come from the fields themselves, so the result matches the other two
		// watchers; any empty field disables the button.
		if (password > 0 && confirmpassword > 0 && authcode > 0) {
			activity.agreeButton.setEnabled(true);
			// Enabled state, background and text color are set together, so the look always
			// matches whether the button accepts clicks.
			activity.agreeButton.setBackgroundResource(R.drawable.login_btn_background);
			activity.agreeButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.agreeButton.setEnabled(false);
			activity.agreeButton.setTextColor(Color.parseColor("#cdedf4"));
			activity.agreeButton.setBackgroundResource(R.drawable.btn_blue_not);
		}
		// For example, 23 characters become the first 20. The clear and append fire this method
		// again, which sees 20 and leaves the text.
		if (str.length() > 20) {
			str = str.substring(0, 20);
			s.clear();
			s.append(str);
		}
	}
}
