/*
 * Group name screen with two modes, chosen in initViews from the EXTRA_GROUP_ID extra. With no id
 * it names a new group for the uids and nicks passed in, starting from a preset name. With an id
 * it renames that group, starting from the passed name. The OK button checks the name and then,
 * depending on the title set by the mode, starts CreateGroupThread or ChangeGroupNameThread behind
 * a progress dialog. A default_groupname extra, when present, replaces either starting name.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

public class UpdateGroupNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private EditText nameEdit;
	private TextView okButton;
	private String defaultGroupName;
	public static final String UPDATE_GROUP_NAME_TITLE = "修改群名称";
	public static final String EXTRA_GROUP_ID = "group_id";
	public static final String EXTRA_GROUP_NAME = "group_name";
	public static final String GROUP_NAME_LABEL = "群名称";
	public static final String EXTRA_GROUP_USER = "group_user";
	public static final String EXTRA_GROUP_USER_NICK = "group_user_nick";
	private String groupName;
	String groupId;
	ImageView clearButton;
	private String[] groupUserNicks;
	String[] groupUsers;

	public static final int ACTION_UPDATE_NAME 	= 1;
	public static final int ACTION_CREATE_GROUP = 2;
	public static final int ACTION_ADD_MEMBERS 	= 3;
	public static final int ACTION_REMOVE_MEMBERS = 4;
	
	Handler handler = new GroupNameHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_chatgroup_name);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.chatgroup_tv_title);
		nameEdit = (EditText) findViewById(R.id.chatgroup_et_update_nick);
		clearButton = (ImageView) findViewById(R.id.chatgroup_iv_update_nick_del);
		okButton = (TextView) findViewById(R.id.chatgroup_tv_ok);
		
		defaultGroupName = getIntent().getStringExtra("default_groupname");
		
		groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
		// The title set here is what onClick later checks to choose between creating and renaming.
		if(JsonResponseUtils.isBlank(groupId)){//创建
			titleView.setText(GROUP_NAME_LABEL);
			groupUsers = getIntent().getStringArrayExtra(EXTRA_GROUP_USER);
			groupUserNicks = getIntent().getStringArrayExtra(EXTRA_GROUP_USER_NICK);
			nameEdit.setText("商友圈群");
		}else{
			titleView.setText(UPDATE_GROUP_NAME_TITLE);
			groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
			nameEdit.setText(groupName+"");
		}
		
		clearButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		// Applied after the mode's text, so this extra overrides both the preset and the passed
		// group name.
		if (defaultGroupName != null)
			nameEdit.setText(defaultGroupName);
		nameEdit.addTextChangedListener(new GroupNameWatcher(this));
	}
	
	/**
	 * When enabled the button uses the btn_update color state list; when disabled it uses the flat
	 * color14.
	 */
	void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
		if (enabled)
			okButton.setTextColor(getResources().getColorStateList(R.drawable.btn_update));
		else
			okButton.setTextColor(getResources().getColor(R.color.color14));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatgroup_iv_update_nick_del:
			nameEdit.getText().clear();
			break;
		case R.id.chatgroup_tv_ok:
			// Only the create mode sets the title to GROUP_NAME_LABEL, so any other title leads to
			// a rename.
			if(titleView.getText().equals(GROUP_NAME_LABEL)){
				createGroup();
			}else{
				updateGroupName();
			}
			break;
		}
	}

	/**
	 * 修改群名称
	 */
	private void updateGroupName() {
		String nick = nameEdit.getText().toString();
		// An invalid name only shows a toast; no dialog or thread is started.
		if (isValidGroupName(nick)) {
			DialogUtils.showProgressDialog(this, "修改群名称", "请稍后...");
			// The rename thread gets the text as typed, after it has passed the check.
			new ChangeGroupNameThread(this,nick).start();
		}
	}

	/**
	 * 创建群组
	 */
	private void createGroup(){
		String nick = nameEdit.getText().toString();
		if (isValidGroupName(nick)) {
			DialogUtils.showProgressDialog(this, "发起群聊", "请稍后...");
			new CreateGroupThread(UpdateGroupNameActivity.this,nick).start();
		}
	}
	
	/**
	 * 判断群名称的合法性
	 */
	private boolean isValidGroupName(String nick) {
		// 群名称不能为空，且长度要小于或者等于10
		if (JsonResponseUtils.isBlank(nick) || nick.length() > 10 ) {
			Toast.makeText(WerlinkApplication.appContext, "群名称不合法", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void back(View view) {
		finish();
	}

}
