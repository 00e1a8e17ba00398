/*
 * Searches for one user by the typed text and shows the result in a single row. searchContact
 * checks the input, hides the keyboard, shows a progress dialog and calls
 * UserDataManager.searchUserInfo. Its callback switches to the UI thread, closes the dialog and
 * passes the answer to showResult. showResult either shows the not-found text, or fills the row,
 * disables the add button and starts a SearchContactThread. The text watcher, click listener,
 * handler and thread are separate classes, and each is given this activity.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.utils.DialogUtils;

/**
 * Add a friend: search a user by id or phone number (user/searchinfon.do). A found user is shown
 * with head image and nick; the button reads "already a friend" or opens the user's profile,
 * where the friend request is sent.
 */
public class AddContactActivity extends BaseActivity {
	EditText searchEdit;
	ImageButton clearButton;
	View searchResultLayout;
	ImageView avatarView;
	TextView nameView;
	Button addButton;
	TextView notFoundText;
	/** The user found by the last search. */
	SearchResult searchUser;
	/** The same result, as the friend check reads it. */
	SearchResult searchResult;
	Handler handler = new AddContactHandler(this);
	private InputMethodManager inputMethodManager;

	/** A found user: the id searched for, nick and head image. */
	static class SearchResult {
		String searchuid;
		String nick;
		String headpath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEdit = (EditText) findViewById(R.id.edit_note);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		searchResultLayout = findViewById(R.id.ll_user);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		addButton = (Button) findViewById(R.id.indicator);
		notFoundText = (TextView) findViewById(R.id.tv_not_found);

		// Nothing is visible before the first search: the result row, the not-found text and the
		// clear button all start invisible.
		searchResultLayout.setVisibility(View.INVISIBLE);
		notFoundText.setVisibility(View.INVISIBLE);
		clearButton.setVisibility(View.INVISIBLE);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's search key and its done key start the search. Returning true
				// consumes the action, so the input method does not also handle it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					searchContact(null);
					return true;
				}
				return false;
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.getText().clear();
			}
		});
		addButton.setOnClickListener(new AddContactClickListener(this));
		View search = findViewById(R.id.search);
		if (search != null)
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchContact(v);
				}
			});
	}

	/** The search button (also android:onClick="searchContact"). */
	public void searchContact(View v) {
		// The input is trimmed, so leading or trailing spaces never reach the search or the self
		// check.
		final String name = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, getString(R.string.Please_enter_a_username), Toast.LENGTH_SHORT).show();
			return;
		}
		// A search for one's own account stops here with a toast, before any request is sent.
		if (name.equals(UserDataManager.getInstance().account)) {
			Toast.makeText(this, getString(R.string.not_add_myself), Toast.LENGTH_SHORT).show();
			return;
		}
		if (getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		DialogUtils.showProgressDialog(this, "", getString(R.string.searching));
		UserDataManager.getInstance().searchUserInfo(name, new UserDataManager.UserInfoCallback() {
			@Override
			public void onUserInfo(final String username, final String headpath, final String nickname) {
				// The callback may arrive off the main thread, so the dialog and the views are
				// touched only inside runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.dismissProgressDialog();
						showResult(username, headpath, nickname);
					}
				});
			}
		});
	}

	void showResult(String username, String headpath, String nick) {
		// The screen may have closed while the request ran, and then the answer is dropped.
		if (isFinishing())
			return;
		// A null username, or an answer with neither a nick nor a head path, counts as not found.
		// For example, username "123" with an empty nick and an empty headpath shows the not-found
		// text and hides the row.
		if (username == null || (TextUtils.isEmpty(nick) && TextUtils.isEmpty(headpath))) {
			searchResultLayout.setVisibility(View.INVISIBLE);
			notFoundText.setVisibility(View.VISIBLE);
			return;
		}
		SearchResult result = new SearchResult();
		result.searchuid = username;
		result.nick = nick;
		result.headpath = headpath;
		searchUser = result;
		// Both fields point to the same SearchResult object.
		searchResult = result;
		notFoundText.setVisibility(View.INVISIBLE);
		searchResultLayout.setVisibility(View.VISIBLE);
		// With no nick, the row shows the id that was found.
		nameView.setText(TextUtils.isEmpty(nick) ? username : nick);
		AvatarLoader.displayAvatar(username, headpath, avatarView);
		// The button is disabled before the background thread starts, and nothing in this method
		// enables it again.
		addButton.setEnabled(false);
		new SearchContactThread(this).start();
	}
}
