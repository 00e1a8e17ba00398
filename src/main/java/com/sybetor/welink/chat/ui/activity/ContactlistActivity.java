package com.sybetor.welink.chat.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.adapter.BaseListAdapter;
import com.sybetor.welink.chat.ui.widget.Sidebar;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * My friends: a "new friends" row (invitations), a "groups" row, then the friends A–Z with a letter
 * bar and a search box. A tap opens the friend's profile; the long-press menu deletes a friend or
 * moves them to the blacklist. Started with a ShareMessage under "share", the list is a picker:
 * a tap on a friend asks for a note and sends the share card (a tap on "groups" passes the share
 * on to the group list).
 */
public class ContactlistActivity extends BaseActivity {
	Context context;
	ListView listView;
	BaseListAdapter contactAdapter;
	/** The same adapter as contactAdapter (the delete task removes rows through it). */
	BaseListAdapter adapter;
	List<User> contactList = new ArrayList<User>();
	List<String> blackList;
	EditText queryEditText;
	ImageButton clearSearchButton;
	InputMethodManager inputMethodManager;
	View loadingView;
	/** The card to share, when the list was opened as a share picker. */
	ShareMessage shareContent;
	/** The same card, as StartChatClickListener sends it. */
	ShareMessage personSign;
	private User toBeProcessUser;
	private ContactSyncListener contactSyncListener;
	private BlackListSyncListener blackListSyncListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Null unless the list was opened as a share picker; every share-mode branch below depends
		// on this.
		shareContent = (ShareMessage) getIntent().getSerializableExtra("share");
		personSign = shareContent;

		listView = (ListView) findViewById(R.id.list);
		loadingView = findViewById(R.id.progress_bar);
		queryEditText = (EditText) findViewById(R.id.query);
		clearSearchButton = (ImageButton) findViewById(R.id.search_clear);
		View back = findViewById(R.id.back);
		// The layout may have no back view, so the listener is attached only when one exists.
		if (back != null)
			back.setOnClickListener(new ContactlistCloseListener(this));
		if (shareContent != null) {
			TextView title = (TextView) findViewById(R.id.title);
			if (title != null)
				title.setText(R.string.select_contact);
		}

		// Fills contactList before the adapter is built over it, so the first layout already has
		// the rows.
		getContactList();
		contactAdapter = new BaseListAdapter(this, R.layout.row_contact, contactList);
		adapter = contactAdapter;
		listView.setAdapter(contactAdapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);

		queryEditText.addTextChangedListener(new ContactSearchWatcher(this));
		clearSearchButton.setOnClickListener(new ClearSearchClickListener2(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		listView.setOnTouchListener(new ContactlistTouchListener(this));
		// No long-press menu while picking a share target, so a friend can't be deleted or
		// blacklisted from the picker.
		if (shareContent == null)
			registerForContextMenu(listView);

		contactSyncListener = new ContactSyncListener(this);
		BaseChatHelper.getInstance().addSyncContactListener(contactSyncListener);
		blackListSyncListener = new BlackListSyncListener(this);
		BaseChatHelper.getInstance().addSyncBlackListListener(blackListSyncListener);
		// The spinner shows only until the helper has loaded the contacts; ContactSyncListener
		// hides it when the sync ends.
		loadingView.setVisibility(BaseChatHelper.getInstance().isContactListLoaded() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The two fixed rows are recognised by their username keys, not by position.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		String username = contactAdapter.getUser(position).getUsername();
		// the two fixed rows have no menu
		if ("item_new_friends".equals(username) || "item_groups".equals(username))
			return;
		// Remembered for onContextItemSelected, because the chosen menu item does not carry the
		// row.
		toBeProcessUser = contactAdapter.getUser(position);
		menu.add(0, R.id.delete_contact, 0, getString(R.string.delete_contact));
		menu.add(0, R.id.add_to_blacklist, 1, getString(R.string.Move_into_blacklist));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// No friend row was long-pressed, so the item is not ours.
		if (toBeProcessUser == null)
			return super.onContextItemSelected(item);
		if (item.getItemId() == R.id.delete_contact) {
			deleteContact(toBeProcessUser);
			return true;
		} else if (item.getItemId() == R.id.add_to_blacklist) {
			moveToBlacklist(toBeProcessUser.getUsername());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/** Deletes the friend on the chat server and the app server, then drops the row. */
	void deleteContact(User user) {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.deleting));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The server calls run off the UI thread; the task gets the dialog so it can dismiss it
		// when done.
		new Thread(new DeleteContactTask(this, user, pd, getString(R.string.Delete_failed))).start();
	}

	void moveToBlacklist(String username) {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.Is_moved_into_blacklist));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new BlacklistAddTask2(this, username, pd,
				getString(R.string.Move_into_blacklist_success),
				getString(R.string.Move_into_blacklist_failure))).start();
	}

	/**
	 * Rebuilds the rows from the cached contacts: friends not on the blacklist, sorted by index
	 * letter, below the "new friends" and "groups" rows (no fixed rows while sharing to a friend,
	 * except "groups").
	 */
	void getContactList() {
		contactList.clear();
		// The blacklist is read again on every rebuild, so a friend just blacklisted drops out of
		// the rows.
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		Map<String, User> users = WerlinkApplication.getInstance().getContacts();
		String me = UserDataManager.getInstance().account;
		for (Map.Entry<String, User> entry : users.entrySet()) {
			String name = entry.getKey();
			// Fixed rows are skipped here and put back at the top after the sort, so sorting never
			// moves them.
			if ("item_new_friends".equals(name) || "item_groups".equals(name))
				continue;
			// The own account is never listed as a friend.
			if (me != null && me.equals(name))
				continue;
			if (blackList != null && blackList.contains(name))
				continue;
			User user = entry.getValue();
			// Fills a missing username from the map key and a missing index letter, which the sort
			// needs.
			if (user.getUsername() == null)
				user.setUsername(name);
			if (user.getHeader() == null)
				MainActivity.setContactHeader(name, user);
			contactList.add(user);
		}
		Collections.sort(contactList, new HeaderComparator2(this));
		// "groups" goes to index 0 first and "new friends" to index 0 after it, so the order is
		// new friends, groups, then the friends.
		User groups = users.get("item_groups");
		if (groups != null)
			contactList.add(0, groups);
		User newFriends = users.get("item_new_friends");
		if (newFriends != null && shareContent == null) {
			// An unread count of 1 marks a pending invitation; 0 clears the mark.
			newFriends.setUnreadMsgCount(MainActivity.hasPendingInvite ? 1 : 0);
			contactList.add(0, newFriends);
		}
	}

	/** Reloads the rows (after a sync, a delete or a blacklist change). */
	void refresh() {
		// Sync callbacks can call this off the UI thread, so the reload is posted to it.
		runOnUiThread(new ContactRefreshRunnable(this));
	}

	void hideSoftKeyboard() {
		// Nothing to do when the window already asks for a hidden keyboard or no view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Share picker: asks for an optional note to go with the card, then StartChatClickListener
	 * sends the card and the note and opens the chat.
	 */
	void forwardToContact(int position) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View layout = View.inflate(this, R.layout.dialog_share, null);
		Button cancel = (Button) layout.findViewById(R.id.dialog_btn_cancle);
		Button share = (Button) layout.findViewById(R.id.dialog_btn_share);
		ImageView img = (ImageView) layout.findViewById(R.id.dialog_img);
		TextView title = (TextView) layout.findViewById(R.id.dialog_tv);
		TextView content = (TextView) layout.findViewById(R.id.dialog_tv_content);
		EditText note = (EditText) layout.findViewById(R.id.share_content);
		note.setHint("1".equals(shareContent.type) ? "分享一条哈友的分享" : "分享一条发布详情");
		content.setText("" + shareContent.content);
		title.setText("@" + shareContent.title);
		ImageLoader.getInstance().displayImage(shareContent.img, img);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		share.setOnClickListener(new StartChatClickListener(this, position, note, dialog));
		dialog.show();
		// The content is set on the window after show(), so the dialog doesn't know it holds an
		// EditText. Without clearing these flags the keyboard would not open for the note.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows are rebuilt each time the screen comes back, so changes made elsewhere show up.
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Removing the listeners stops the helper from calling into a destroyed activity.
		if (contactSyncListener != null)
			BaseChatHelper.getInstance().removeSyncContactListener(contactSyncListener);
		BaseChatHelper.getInstance().removeSyncBlackListListener(blackListSyncListener);
		super.onDestroy();
	}

	/** The contact list sync finished: hide the spinner and reload, or tell the failure. */
	class ContactSyncListener implements BaseChatHelper.ContactSyncListener {
		final ContactlistActivity activity;

		ContactSyncListener(ContactlistActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSyncContactsFinish(boolean success) {
			// The sync result can arrive on another thread; views are only touched on the UI
			// thread.
			activity.runOnUiThread(new ContactListUpdateRunnable(this, success));
		}
	}

	/** The blacklist changed: reload it and the rows. */
	class BlackListSyncListener implements BaseChatHelper.BlackListSyncListener {
		final ContactlistActivity activity;

		BlackListSyncListener(ContactlistActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSyncBlackListFinish() {
			activity.runOnUiThread(new BlacklistLoadRunnable(this));
		}
	}
}
