/*
 * Enables the SMS confirm button only when the code input is not blank according to
 * JsonResponseUtils.isBlank. Each check is logged at error level with the activity's tag.
 */
package com.sybetor.welink.setting.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

class SmsInputWatcher implements TextWatcher {
    final SmsActivity activity;

    SmsInputWatcher(SmsActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The code is read from codeInput on every change, so the button state follows the field's
        // full current text, including after a paste or delete.
        String text = activity.codeInput.getText().toString();
        LogUtils.logErrorWithTag(activity.tag, "输入框的文本**" + text + "**");
        if (JsonResponseUtils.isBlank(text)) {
            LogUtils.logErrorWithTag(activity.tag, "文本是空的，按钮不能用");
            activity.okButton.setEnabled(false);
        } else {
            LogUtils.logErrorWithTag(activity.tag, "文本不是空的，按钮可以用");
            activity.okButton.setEnabled(true);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
