/*
 * Enables RegistActivity's next button while the phone input has text, and cuts any input longer
 * than eleven characters back to its first eleven.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

class RegistPhoneWatcher implements TextWatcher {
	final RegistActivity activity;
	
	RegistPhoneWatcher(RegistActivity activity){
		this.activity = activity;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		String editContent = s.toString();
		if (editContent.length() == 0) {
			// 文本框内容为空, 按钮显示不可用的背景和颜色
			activity.nextButton.setEnabled(false);
			activity.nextButton.setBackgroundResource(R.drawable.btn_blue_not);
		} else {
			// The length is read from phoneInput, not from s, so the else branch is reached only
			// if the two differ.
			int phoneLength = activity.phoneInput.getText().toString().length();
			if (phoneLength > 0) {
				activity.nextButton
						.setEnabled(true);
				activity.nextButton
						.setBackgroundResource(R.drawable.login_btn_background);
			} else {
				activity.nextButton.setEnabled(false);
				activity.nextButton
						.setBackgroundResource(R.drawable.btn_blue_not);
			}

			// 如果手机号的长度超出11位
			if (editContent.length() > 11) {
				// Clearing and appending rewrites s and reruns this watcher on the shortened text;
				// for example, 13 digits become the first 11.
				String cutString = editContent.substring(0, 11);
				s.clear();
				s.append(cutString);
			}
		}
	}
}
