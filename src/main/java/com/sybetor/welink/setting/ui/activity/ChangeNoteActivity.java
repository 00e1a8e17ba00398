/*
 * Edits the note shown for one friend, identified by the "suid" extra. OK sends uid, suid and the
 * typed note to friend/changenote.do with request type mode. On code "200" the callback caches the
 * note through setCredentials, returns the field's text under "note" and finishes; any other code
 * shows a failure message and keeps the screen open. Cancel finishes, and the delete icon empties
 * the field.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.engine.imp.UserEngineImpl;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 此界面修改备注
 */
@DbColumn(index = R.layout.change_note)
public class ChangeNoteActivity extends BaseActivity implements HttpRequest.HttpCallback {

    @DbColumn(index = R.id.et_change_note)
    private EditText noteEdit;
    @DbColumn(index = R.id.tv_change_note_cancel)
    private TextView cancelButton;
    @DbColumn(index = R.id.tv_change_note_ok)
    private TextView okButton;
    @DbColumn(index = R.id.iv_change_note_del)
    private ImageView clearButton;

    private ClickListener clickListener;

    private UserPrefs userAccount;

    /**
     * Request tag passed to sendRequest and used as the case label in the callback; it must stay a
     * constant to be usable in the switch.
     */
    private final int mode = 0;

    private String friendUid;

    /**
     * Captured when OK is pressed, so setCredentials caches exactly what was sent. The result
     * intent reads the field again when the reply arrives.
     */
    private String note;


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        clickListener = new ClickListener();
        userAccount = UserPrefs.getInstance();
        // The friend's uid from the "suid" extra, sent as "suid" and used as the key for the
        // cached note.
        friendUid = getIntent().getStringExtra("suid");
    }

    @Override
    protected void initListener() {
        super.initListener();
        cancelButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    @Override
    public void httpRequestCallBack(String httpResponse, int requestType) {
        switch (requestType) {
            case mode:
                // Closes the dialog opened in the OK handler before the reply is parsed.
                DialogUtils.dismissLoading();
                String code = UserEngineImpl.parseChangeResult(httpResponse);
                if (code.equals("200")) {
                    WerlinkApplication.getInstance().showError("修改成功");
                    WerlinkApplication.instance.setCredentials(friendUid, note);
                    Intent intent = new Intent();
                    intent.putExtra("note", noteEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    WerlinkApplication.getInstance().showError("修改失败");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 点击事件监听集合
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_change_note_cancel:

                    finish();
                    break;
                case R.id.tv_change_note_ok:
                    // The dialog is shown before the request goes out; the callback dismisses it
                    // whatever the outcome.
                    DialogUtils.showLoading(ChangeNoteActivity.this, "修改备注", "正在更新，请稍后");
                    note = noteEdit.getText().toString();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", userAccount.getUserId());
                    params.put("suid", friendUid);
                    params.put("note", note);
                    HttpRequest.sendRequest("friend/changenote.do", params, ChangeNoteActivity.this, mode);
                    break;
                case R.id.iv_change_note_del:
                    // Clears the field only; nothing is sent until OK is pressed.
                    noteEdit.setText("");
                    break;
            }
        }
    }


}
