/*
 * Watches an input on Update_Pwd_Activity. It updates codeClearText from that input's text, and it
 * enables or disables agreeButton, with matching background and text color, depending on whether
 * pwdEdit, confirmPwdEdit and authCodeEdit all hold text. It then cuts the watched text to 6
 * characters.
 */
package com.sybetor.welink.login.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

// 验证码输入监听
class UpdatePwdFirstInputWatcher implements TextWatcher {
	final Update_Pwd_Activity activity;

	UpdatePwdFirstInputWatcher(Update_Pwd_Activity updatePwdActivity) {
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
		activity.updateClearVisibility(str, this.activity.codeClearText);
		int password = activity.pwdEdit.getText().toString().length();
		int confirmpassword = activity.confirmPwdEdit.getText().toString()
				.length();
		int authcode = activity.authCodeEdit.getText().toString().length();
		// All three lengths are read from the fields, so any single empty field disables the
		// button, whichever field changed.
		if (password > 0 && confirmpassword > 0 && authcode > 0) {
			activity.agreeButton.setEnabled(true);
			// Enabled state, background and text color change together, so the button never looks
			// active while disabled.
			activity.agreeButton.setBackgroundResource(R.drawable.login_btn_background);
			activity.agreeButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.agreeButton.setEnabled(false);
			activity.agreeButton.setTextColor(Color.parseColor("#cdedf4"));
			activity.agreeButton.setBackgroundResource(R.drawable.btn_blue_not);
		}
		// For example, 8 characters become the first 6. The clear and append fire this method
		// again, which finds 6 and only re-runs the button check.
		if (str.length() > 6) {
			str = str.substring(0, 6);
			s.clear();
			s.append(str);
		}
	}
}
