/*
 * Collects a group name, introduction and public/invite options, then sends the user to pick
 * contacts and creates the group on their return. save shows an alert screen if the name is empty
 * and otherwise starts GroupPickContactsActivity for a result; onActivityResult then shows a
 * progress dialog and runs CreateGroupTask on a new thread with the returned data.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sybetor.welink.R;

/**
 * 创建群组
 * 
 */
public class NewGroupActivity extends BaseActivity {
	EditText groupNameEdit;
	ProgressDialog progressDialog;
	EditText introEdit;
	CheckBox publicCheck;
	CheckBox memberInviteCheck;
	LinearLayout inviteLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		groupNameEdit = (EditText) findViewById(R.id.edit_group_name);
		introEdit=(EditText) findViewById(R.id.edit_group_introduction);
		publicCheck=(CheckBox) findViewById(R.id.cb_public);
		memberInviteCheck=(CheckBox) findViewById(R.id.cb_member_inviter);
		inviteLayout=(LinearLayout) findViewById(R.id.ll_open_invite);
		// PublicGroupCheckListener receives this activity, so the view fields above are assigned
		// before it can fire.
		publicCheck.setOnCheckedChangeListener(new PublicGroupCheckListener(this));
	}


	public void save(View v) {
		String emptyNameText = getResources().getString(R.string.Group_name_cannot_be_empty);
		String name = groupNameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			// AlertDialog here is an activity in this package, started with the message under
			// "msg", not the Android dialog class.
			Intent intent = new Intent(NewGroupActivity.this, AlertDialog.class);
			intent.putExtra("msg", emptyNameText);
			startActivity(intent);
		} else {
			//select from contact list
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class)
					.putExtra("groupName", name), 0);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String creatingText = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String createFailedText = getResources().getString(R.string.Failed_to_create_groups);
		// Any RESULT_OK starts creation because requestCode is not checked; a cancelled pick
		// leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			//new group
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingText);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			new Thread(new CreateGroupTask(this,data,createFailedText)).start();
		}
	}
	
	@Override
	public void back(View view) {
		finish();
	}

}
