/*
 * Contact picker for starting a group chat or for adding members to an existing group. onCreate
 * copies the contacts into Guser items, dropping the two list placeholders and the user's own
 * account. It then sorts them and, when a group id is passed in, loads the group's current
 * members. With more than three contacts the picker layout is built and ChatGroupAdapter is wired
 * to the horizontal bar of picked users; otherwise an empty layout offers to add friends. btn_send
 * reads the picked uids and nicks from that bar and either opens UpdateGroupNameActivity to name a
 * new group or invites them into the existing group. Touches outside a focused EditText hide the
 * keyboard.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.adapter.ChatGroupAdapter;
import com.sybetor.welink.chat.ui.widget.CustomSidebar;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 发起群聊页面
 * 
 */
public class SendChatGroupActivity extends BaseActivity implements View.OnClickListener,
		ChatGroupAdapter.SearchClearedListener {

	// 联系人列表
	List<Guser> guserList;
	private ListView listView;
	// 键盘管理器
	private InputMethodManager inputMethodManager;
	private ImageView backButton;
	// 显示的首字母
	private CustomSidebar sidebar;
	// 搜索框中输入的字
	private EditText searchEdit;
	// 清除按钮
	ImageButton clearSearchButton;

	// adapter
	ChatGroupAdapter adapter;

	public static final String EXTRA_GROUP_ID = "groupid";
	Button createGroupButton;
	String groupId;
	private List<String> memberNames;

	private MyHorizontalScroll horizontalScroll;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Collection<User> users = WerlinkApplication.instance.getContacts().values();
		// 只有好友数量大于3时，加载联系人页面，否则提示添加好友
		if (users != null && users.size() > 3) {
			guserList = new ArrayList<Guser>();
			for (User man : users) {
				// 移除掉“新的朋友”和“群聊”
				if (man.getUsername().equals("item_new_friends") || man.getUsername().equals("item_groups"))
					continue;
				// 移除自己
				if (man.getUsername().equals(UserDataManager.getInstance().account))
					continue;
				Guser guser = new Guser();
				guser.headpath = man.headpath;
				guser.uid = man.uid;
				guser.setHeader(man.getHeader());
				guser.setUsername(man.getUsername());
				String note = man.note;
				// A non-empty note shown as the nick wins over the contact's own nick.
				guser.setNick(JsonResponseUtils.isEmpty(note) ? man.getNick() : note);
				guserList.add(guser);
			}
			// 排序
			Collections.sort(guserList, new HeaderComparator(this));
			groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
			//已有群组时获取其成员
			if(!JsonResponseUtils.isBlank(groupId)){
				// Members of an existing group go to the adapter, so the picker knows who is
				// already in it.
				memberNames = EMGroupManager.getInstance().getGroup(groupId).getMembers();
			}
			
			// The picker layout is set only in this branch, so initViews and initListeners find
			// their views only here.
			setContentView(R.layout.activity_newchatgroup);
			initViews();
			initListeners();
		} else {
			setContentView(R.layout.activity_new_group_chat_null);
			initEmptyView();
		}
		
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (CustomSidebar) findViewById(R.id.sidebar);
		clearSearchButton = (ImageButton) findViewById(R.id.search_clear);
		searchEdit = (EditText) findViewById(R.id.query);
		horizontalScroll = (MyHorizontalScroll) findViewById(R.id.myhorizontal);
		
		sidebar.setVisibility(View.VISIBLE);
		createGroupButton = (Button) findViewById(R.id.new_chat_group_btn);
	}

	private void initListeners() {
		sidebar.setListView(listView);
		clearSearchButton.setOnClickListener(this);
		searchEdit.setHint(R.string.search);
		searchEdit.addTextChangedListener(new ChatGroupSearchTextWatcher(this));
		
		// For a new group the adapter gets an empty member list instead of null.
		if (memberNames == null)
			memberNames = new ArrayList<String>();
		adapter = new ChatGroupAdapter(guserList, this, horizontalScroll,memberNames);
		listView.setAdapter(adapter);
		adapter.setSearchClearedListener(this);
		horizontalScroll.setChangeListener(new ChatGroupSelectListener(this));
	}
	
	private void initEmptyView() {
		((Button) findViewById(R.id.add_hayou)).setOnClickListener(this);
		// The empty layout shows only the add-friend button, and the create button found there is
		// hidden.
		createGroupButton = (Button) findViewById(R.id.newGroupChat_bottom_all);
		createGroupButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_hayou:// 添加好友
			startActivity(new Intent(SendChatGroupActivity.this, AddContactActivity.class));
			break;
		case R.id.search_clear:
			searchEdit.getText().clear();
			break;
		}
	}


	public void btn_send(View v) {
		// The picked users come from the horizontal bar; with none picked only a toast is shown.
		if (horizontalScroll.getUsers().length == 0) {
			Toast.makeText(this, "请添加群成员", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// A blank group id means a new group, so naming moves to UpdateGroupNameActivity with
			// the uids and nicks, and this screen finishes.
			if(JsonResponseUtils.isBlank(groupId)){
				intent.setClass(this, com.sybetor.welink.chat.ui.activity.UpdateGroupNameActivity.class);
				intent.putExtra(com.sybetor.welink.chat.ui.activity.UpdateGroupNameActivity.EXTRA_GROUP_USER, horizontalScroll.getUsers());
				intent.putExtra(com.sybetor.welink.chat.ui.activity.UpdateGroupNameActivity.EXTRA_GROUP_USER_NICK, horizontalScroll.getUsersNick());
				startActivity(intent);
				SendChatGroupActivity.this.finish();
			}else{
				// For an existing group the caller gets RESULT_OK with the uids under newmembers.
				// The invite then runs, and a notice built from the picked nicks is sent to the
				// group.
				intent.putExtra("newmembers", horizontalScroll.getUsers());
				setResult(RESULT_OK, intent);
				addMembers(horizontalScroll.getUsers());//添加群成员
				MessageSender.sendMemberNotice(MessageSender.buildInviteText(horizontalScroll.getUsersNick()), groupId);
			}
		}
	}
	
	
	/**
	 * 增加群成员
	 * @param newmembers 新成员的用户名
	 */
	private void addMembers(final String[] newmembers) {
		// The failure text is read here on the UI thread and handed to the background task.
		final String addFailedText = getResources().getString(R.string.Add_group_members_fail);
		DialogUtils.showProgressDialog(this, "", "正在邀请");
		final EMGroup group = EMChatManager.getInstance().getGroup(groupId);
		// The invite runs on a new thread while the progress dialog is showing.
		new Thread(new InviteGroupMembersTask(this,group,newmembers,addFailedText)).start();
	}


	/**
	 * finish is called only if the activity is not already finishing, so a second call does
	 * nothing.
	 */
	final void finishIfNotFinishing(){
		if (!isFinishing()) {
			SendChatGroupActivity.this.finish();
		}
		
	}

	@Override
	public void onSearchCleared() {
		// Clearing the text also hides the keyboard, so the full list shows again.
		searchEdit.setText("");
		hideKeyboard();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only a press can hide the keyboard; it is still dispatched normally afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first and fall back to this activity's onTouchEvent
			// when the window does not consume them.
			ret = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return ret;
	}
	
	private boolean isOutsideEditText(View v, MotionEvent point) {
		boolean ret = false;
		// Only a focused EditText counts; any other view, or no focus, gives false.
		if (v != null && v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The check uses the field's window bounds. A field at (20, 100) sized 200 by 40 spans
			// x 20 to 220 and y 100 to 140, so a press at (250, 120) is outside.
			if (point.getX() < left || point.getY() < top || point.getX() > right || point.getY() > bottom) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Contact copy used as a picker row, with an extra select field beside the User data.
	 */
	public class Guser extends User {
		public int select;
	}
}
