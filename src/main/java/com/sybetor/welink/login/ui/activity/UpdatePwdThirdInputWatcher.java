package com.sybetor.welink.login.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

/**
 * Watches an input on Update_Pwd_Activity. It updates confirmPwdClearText from that input's text,
 * and it enables or disables agreeButton, with matching background and text color, depending on
 * whether pwdEdit, confirmPwdEdit and authCodeEdit all hold text. It then cuts the watched text to
 * 20 characters.
 */
class UpdatePwdThirdInputWatcher implements TextWatcher {
	final Update_Pwd_Activity activity;

	UpdatePwdThirdInputWatcher(Update_Pwd_Activity updatePwdActivity) {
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
		activity.updateClearVisibility(str, this.activity.confirmPwdClearText);
		int password = activity.pwdEdit.getText().toString().length();
		int confirmpassword = activity.confirmPwdEdit.getText().toString()
				.length();
		int authcode = activity.authCodeEdit.getText().toString().length();
		// The lengths are read from all three fields, not just this one, so any empty field
		// disables the button whichever field changed.
		if (password > 0 && confirmpassword > 0 && authcode > 0) {
			activity.agreeButton.setEnabled(true);
			// Text color and background change together with the enabled flag, so the look matches
			// whether clicks are accepted.
			activity.agreeButton.setTextColor(Color.parseColor("#ffffff"));
			activity.agreeButton.setBackgroundResource(R.drawable.login_btn_background);
		} else {
			activity.agreeButton.setEnabled(false);
			activity.agreeButton.setTextColor(Color.parseColor("#cdedf4"));
			activity.agreeButton.setBackgroundResource(R.drawable.btn_blue_not);
		}
		// For example, 21 characters become the first 20. The clear and append re-enter this
		// method, which then finds 20 and makes no further change.
		if (str.length() > 20) {
			str = str.substring(0, 20);
			s.clear();
			s.append(str);
		}
	}
}
