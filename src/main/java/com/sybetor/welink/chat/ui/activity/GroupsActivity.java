/*
 * Shows the chat groups the user belongs to and, when a share payload is passed in, offers a
 * dialog to share it into a chosen group. Groups come from EMGroupManager and are copied into
 * GroupEntity id/name pairs held directly by GroupListAdapter, so every reload refills that same
 * list and then notifies the adapter. A sync listener is registered with BaseChatHelper in
 * onCreate and removed in onDestroy, and the static instance field points at the live activity
 * only between those two calls.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.ui.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends BaseActivity {
	public static final String TAG = "GroupsActivity";
	private ListView listView;
	GroupListAdapter adapter;
	private List<EMGroup> allGroups;

	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees null once this screen is gone.
	 */
	public static GroupsActivity instance;

	private GroupsAdapter syncListener;
	View progressBar;
	Handler handler = new Handler();
	
	ShareMessage shareMessage;

	/**
	 * The adapter is built on this exact list, so it must be refilled in place rather than
	 * replaced.
	 */
	List<GroupEntity> groupEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		shareMessage = (ShareMessage) getIntent().getSerializableExtra("share");
		instance = this;
		allGroups = EMGroupManager.getInstance().getAllGroups();
		groupEntities = new ArrayList<GroupEntity>();
		// Filled before the adapter is created so the first layout already shows the cached
		// groups.
		loadGroups(allGroups);
		listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(GroupsActivity.this, groupEntities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		EditText searchEditText=(EditText) findViewById(R.id.query);
		searchEditText.setHint("输入群名");
		ImageButton clearSearch = (ImageButton) findViewById(R.id.search_clear);
		searchEditText.addTextChangedListener(new GroupSearchTextWatcher(this,clearSearch));
		clearSearch.setOnClickListener(new ClearSearchClickListener(this,searchEditText));
		progressBar = findViewById(R.id.progress_bar);
		syncListener = new GroupsAdapter();
		BaseChatHelper.getInstance().addSyncGroupListener(syncListener);
		// The progress bar stays visible while BaseChatHelper reports that group sync has not
		// finished; the sync callback takes over from there.
		if (!BaseChatHelper.getInstance().isGroupsSynced()) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void loadGroups(List<EMGroup> groupslist) {
		// Clears and refills in place: each EMGroup yields one entity holding only its id and
		// name, in the manager's order, so an empty group list leaves the adapter empty.
		if (groupEntities == null){
			groupEntities = new ArrayList<GroupEntity>();
		}
		groupEntities.clear();
		for (EMGroup group:groupslist){
			GroupEntity entity = new GroupEntity();
			entity.groupid = group.getGroupId();
			entity.groupname = group.getGroupName();
			groupEntities.add(entity);
		}
	}
	
	class GroupsAdapter implements BaseChatHelper.SyncListener {

		@Override
		public void onSyncGroupsFinish(boolean success) {
			EMLog.d(TAG, "onSyncGroupsFinish success:" + success);
			// runOnUiThread moves the follow-up onto the UI thread whichever thread BaseChatHelper
			// calls back on.
			runOnUiThread(new GroupInfoLoadRunnable(this, success));
		}
	}

	public void onPublicGroups(View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshGroups();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and nulling the field stops BaseChatHelper from holding this activity
		// after destruction and makes a second pass a no-op.
		if (syncListener != null) {
			BaseChatHelper.getInstance().removeSyncGroupListener(syncListener);
			syncListener = null;
		}
		super.onDestroy();
		instance = null;
	}

	public void refreshGroups() {
		// Does nothing until onCreate has built the list view and adapter, since this public
		// method can be reached through the static instance.
		if (listView != null && adapter != null) {
			loadGroups(EMGroupManager.getInstance().getAllGroups());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * 分享页面
	 */
	void showShareDialog(int position) {
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
		View layout = View.inflate(this, R.layout.dialog_share, null);
		Button dialog_btn_cancle = (Button) layout
				.findViewById(R.id.dialog_btn_cancle);
		Button dialog_btn_share = (Button) layout
				.findViewById(R.id.dialog_btn_share);
		
		ImageView dialog_img = (ImageView) layout.findViewById(R.id.dialog_img);
		
		TextView dialog_tv = (TextView) layout.findViewById(R.id.dialog_tv);
		TextView dialog_tv_content = (TextView) layout.findViewById(R.id.dialog_tv_content);
		EditText edit_share_content = (EditText) layout.findViewById(R.id.share_content);
		
		// A type of "1" picks one hint text and every other type picks the other; shareMessage and
		// its type must be non-null here.
		if(shareMessage.type.equals("1")){
			
			edit_share_content.setHint("分享一条哈友的分享");
		}else{
			
			edit_share_content.setHint("分享一条发布详情");
		}
		
		dialog_tv_content.setText(""+shareMessage.content);
		dialog_tv.setText("@"+shareMessage.title);
		ImageLoader.getInstance().displayImage(shareMessage.img, dialog_img);

		dialog_btn_cancle.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog_btn_share.setOnClickListener(new CreateGroupClickListener(this, position, edit_share_content, dialog));
		dialog.show();
		// Clearing these window flags lets the EditText in the custom layout take focus and the
		// soft keyboard, which SOFT_INPUT_STATE_VISIBLE then asks to show.
		dialog.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
										| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().setContentView(layout);
		
	}

}
