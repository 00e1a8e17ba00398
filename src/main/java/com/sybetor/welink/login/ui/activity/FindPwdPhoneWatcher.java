/*
 * Enables the find-password screen's next button only while the phone field has text, and cuts
 * typed input back to eleven characters.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

/**
 * Find_pwd_activity中输入控件的TextWatcher监听
 */
class FindPwdPhoneWatcher implements TextWatcher {
	final FindPwdActivity activity;
	
	FindPwdPhoneWatcher(FindPwdActivity activity){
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
			//文本框内容为空, 按钮显示不可用的背景和颜色
			activity.nextBtn.setEnabled(false);
			activity.nextBtn.setBackgroundResource(R.drawable.btn_blue_not);
		} else {
			//文本框内容不为空
			int phoneLength = activity.phoneEdit.getText().toString().length();
			if (phoneLength > 0) {
				activity.nextBtn.setEnabled(true);
				activity.nextBtn
						.setBackgroundResource(R.drawable.login_btn_background);
			} else {
				activity.nextBtn.setBackgroundResource(R.drawable.btn_blue_not);
				activity.nextBtn.setEnabled(false);
			}

			// 如果手机号的长度超出11位
			if (editContent.length() > 11) {
				// Replacing the content reruns this watcher on the shortened text, which then
				// skips this branch; for example, twelve digits keep the first eleven.
				String cutString = editContent.substring(0, 11);
				s.clear();
				s.append(cutString);
			}

		}

	}

}
