/*
 * Lets the user choose members for a new group chat from candidates passed in the intent.
 * Candidates are deduplicated, renamed to the contact's note where one exists, sorted, and shown
 * by AddGroupUserAdapter beside a horizontal strip of chosen users. The create button forwards the
 * chosen users and a default group name to UpdateGroupNameActivity and closes this screen; an
 * empty candidate list gets a separate layout.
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
import android.widget.ListView;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.adapter.AddGroupUserAdapter;
import com.sybetor.welink.chat.ui.adapter.SendChatGroupAdapter;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 发起群聊
 */
public class NewGroupChatActivity extends BaseActivity implements View.OnClickListener,
		SendChatGroupAdapter.SelectionChangeListener {
	private EditText searchEdit;
	private ListView listView;
	List<String> memberIds; //成员Id
	
	List<AddGroupUserEntity> users;
	AddGroupUserAdapter adapter;
	ImageButton clearButton;
	private MyHorizontalScroll horizontalScroll;
	private InputMethodManager inputMethodManager;
	
	public static final String EXTRA_USER="user";
	public static final String EXTRA_DEFAULT_GROUPNAME = "default_groupname";
	private String defaultGroupName;
	Button createButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//传来需要选择的用户
		Intent intent = getIntent();
		// Requires the intent to carry extras; the list under EXTRA_USER may still be null, which
		// leads to the empty layout below.
		users = intent.getExtras().getParcelableArrayList(EXTRA_USER);
		defaultGroupName = intent.getStringExtra(EXTRA_DEFAULT_GROUPNAME);
		// The suffix is appended only when JsonResponseUtils reports a non-empty name, so a
		// missing name stays missing.
		if(!JsonResponseUtils.isEmpty(defaultGroupName)){
			defaultGroupName += "群";
		}
		if(users !=null &&users.size()>0){
			// Removes later duplicates by equals and keeps the first; j-- rechecks the element
			// that slid into slot j. Example: [A,B,A,C] with i=0 removes A at index 2, then C, now
			// at 2, is compared, leaving [A,B,C].
			for(int i = 0;i<users.size()-1;i++){
				for(int j = i+1;j<users.size();j++){
					if(users.get(i).equals(users.get(j))){
						users.remove(j);
						j--;
					}
				}
			}
			// The layout is set only on this branch, so initViews can find its views only after
			// this call.
			setContentView(R.layout.activity_newchatgroup);
			//设置每一个用户的显示昵称
			Map<String,User> contacts = WerlinkApplication.getInstance().getContacts();
			for(int i=0;i<users.size();i++){
				AddGroupUserEntity temp = users.get(i);
				User user = contacts.get(temp.getId());
				// A contact's non-empty note replaces the entity's name; candidates missing from
				// the contacts map keep theirs.
				if(user != null && !JsonResponseUtils.isEmpty(user.note)){
					temp.setName(user.note);
				} 
				}
			
			// Sorting first means the adapter is built on the already ordered list.
			sortUsers();
            initViews();
            initListeners();
		}else{
			setContentView(R.layout.activity_new_group_chat_null2);
			initEmptyView(); 
		}
	}

	private void initViews(){
		listView = (ListView) findViewById(R.id.list);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit = (EditText) findViewById(R.id.query);
        horizontalScroll=(MyHorizontalScroll) findViewById(R.id.myhorizontal);
        createButton = (Button) findViewById(R.id.new_chat_group_btn);
       
        adapter = new AddGroupUserAdapter(WerlinkApplication.appContext,users,horizontalScroll);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        clearButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
	}
	
	private void initListeners(){
		searchEdit.setHint(R.string.search);
		searchEdit.addTextChangedListener(new NewGroupSearchTextWatcher(this));
		horizontalScroll.setChangeListener(new GroupUserSelectListener(this));
	}
	
	private void initEmptyView(){
	}
	
	
	private void sortUsers(){
		Collections.sort(users);
	}

	private static Date randomDateBetween(String sDate, String eDate)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date randomDate = null;
		try {
			Date startDate = dateFormat.parse(sDate);
			Date endDate = dateFormat.parse(eDate);

			if (startDate.getTime() < endDate.getTime()) {
				long randomTS = randomTimeBetween(startDate.getTime(), endDate.getTime());

				randomDate = new Date(randomTS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return randomDate;
	}

	private static long randomTimeBetween(long start, long end)
	{
		// Scales Math.random() across the span and retries whenever the truncated result lands on
		// an endpoint; e.g. start 1000, end 2000 and 0.25 give 1250.
		long random = start + (long)(Math.random() * (end-start));

		if (random == start || random == end) {
			return randomTimeBetween(start, end);
		}

		return random;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_chat_group_btn:
			createGroup();
			break;
		case R.id.search_clear:
			searchEdit.getText().clear();
			break;
		case R.id.activity_new_group_chat_null_add:
			startActivity(new Intent(this,AddContactActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void createGroup(){
		if(horizontalScroll != null){
			// The chosen users are read from the strip, not the adapter; an empty selection only
			// shows a toast and keeps the screen open.
			if(horizontalScroll.getUsers().length == 0)
				Toast.makeText(this, "请添加群成员", Toast.LENGTH_SHORT).show();
			else{
				Intent intent = new Intent();
				intent.setClass(this, UpdateGroupNameActivity.class);
				intent.putExtra("group_user", horizontalScroll.getUsers());
				intent.putExtra(EXTRA_DEFAULT_GROUPNAME, defaultGroupName);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onSelectionChanged() {
		searchEdit.setText("");
		hideKeyboard();
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// Hides only when the window's soft input mode is not STATE_HIDDEN and some view has focus
		// to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// On each press, a touch outside the focused EditText closes the keyboard before the
			// event is dispatched normally.
			if (isOutsideEditText(v, event)) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(event);
		}
		// Other actions go to the window and then to onTouchEvent, the same path the base dispatch
		// takes for them.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	private boolean isOutsideEditText(View v, MotionEvent event) {
		boolean isOutside = false;
		if (v != null && v instanceof EditText) {
			// Compares the touch point with the EditText's window bounds; e.g. a view at (20,100)
			// sized 300x50 covers x 20–320 and y 100–150, so a touch at (10,120) counts as
			// outside.
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if(event.getX() < left|| event.getY() < top || event.getX() > right || event.getY() > bottom){
				isOutside = true;
			}
		}
		return isOutside;
	}

}
