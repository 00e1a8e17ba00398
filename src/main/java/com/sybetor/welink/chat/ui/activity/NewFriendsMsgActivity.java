/*
 * Lists the stored invite and notification messages from InviteMessageDao and resets the
 * new-friends entry's unread count.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.adapter.InviteMessageAdapter;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

/**
 * 申请与通知
 * 
 */
public class NewFriendsMsgActivity extends BaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
		InviteMessageDao dao = new InviteMessageDao(this);
		// The raw list goes straight to the adapter; its size is only logged.
		List msgs = dao.getMessagesList();
		LogUtils.logErrorWithTag("NewFriendsMsgActivity", "msgs :"+msgs.size());
		InviteMessageAdapter adapter = new InviteMessageAdapter(this,1,msgs);
		listView.setAdapter(adapter);
		// The contacts map must hold an "item_new_friends" entry or this line throws; its unread
		// count is reset to zero each time this screen is created.
		User user = WerlinkApplication.getInstance().getContacts().get("item_new_friends");
		user.setUnreadMsgCount(0);
	}
	
	@Override
	public void back(View view) {
		finish();
	}

}
