/*
 * Screen for sending a friend request to one user, whose uid comes in as the EXTRA_UID extra. send
 * checks the target and the stored invites, shows a progress dialog and runs SendAddContactTask on
 * a new thread. That task receives this activity, whose handler and saveInviteMessage stay
 * reachable from it. saveInviteMessage stores a waiting invite record for contactUid in
 * InviteMessageDao.
 */
package com.sybetor.welink.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.utils.DialogUtils;

/**
 * 发送添加请求
 */
@DbColumn(index = R.layout.activity_sendaddcontactmsg)
public class SendAddContactMsgActivity extends com.sybetor.welink.release.ui.activity.BaseActivity {

	String contactUid; //朋友id
	EditText contentEdit; //验证信息

	public static final String EXTRA_UID = "UID";
	
	private static final int REQUEST_CODE = 1;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new SendAddContactHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, so contactUid is set before send can be tapped.
		contactUid = getIntent().getStringExtra(EXTRA_UID);
	}

	@Override
	protected void initData(){
		// Setup hook of the base activity that binds the verification-message field used for the
		// request.
		contentEdit = (EditText)findViewById(R.id.sendAddContact_edt_content);
	}
	
	@Override
	protected void initListener(){
	}
	
	@Override
	public void back(View v){
		finish();
	}
	
	public void send(View view) {
		// The uid may match either the logged-in account or the user id, so both are compared;
		// either match opens the AlertDialog activity with the text in the msg extra.
		if(UserDataManager.getInstance().account.equals(contactUid) || UserDataManager.getInstance().userId.equals(contactUid)){
			 String s = getString(R.string.not_add_myself);
	         startActivity(new Intent(SendAddContactMsgActivity.this, AlertDialog.class).putExtra("msg", s));
	         return;
		}
		
		/**判断邀请信息数据库中是否存在该好友的信息*/
		if (new InviteMessageDao(getApplicationContext()).hasMessage(contactUid)) {
			WerlinkApplication.instance.showError("邀请信息已存在");
			return;
		}
		/**显示dialog*/
		DialogUtils.showProgressDialog(this, "", getResources().getString(R.string.Is_sending_a_request));
		// The request runs off the UI thread, and the progress dialog is left open here for the
		// task side to close.
		new Thread(new SendAddContactTask(this)).start();
		
	}
	
	/**
	 * 保存邀请信息
	 */
	final void saveInviteMessage() {
		InviteMessage msg = new InviteMessage();
		// Each saved record starts in the WAIT status, from contactUid, stamped with the current
		// time.
		msg.setStatus(InviteMessage.InviteMesageStatus.WAIT);
		msg.setFrom(contactUid);
		msg.setTime(System.currentTimeMillis());
		// The cached user from other contacts is attached when present; otherwise the record
		// carries only the uid.
		User user = (User) WerlinkApplication.getInstance().getOtherContacts().get(contactUid);
		if(user != null){
			msg.user = user;
		}
		new InviteMessageDao(getApplicationContext()).saveMessage(msg);
	}
}
