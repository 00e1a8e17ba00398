package com.sybetor.welink.chat.applib.model;

import android.content.Context;

import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.applib.database.DbManager;
import com.sybetor.welink.chat.data.User;

import java.util.List;
import java.util.Map;

/**
 * The app's chat model: contacts from the chat database, and the muted users and groups (table
 * pref) whose messages raise no notification.
 */
public class DemoHXSDKModel extends ChatModel {

	public DemoHXSDKModel(Context ctx) {
		super(ctx);
		// Constructing a DAO initialises DbManager, which every chat table access needs.
		new ContactDao(ctx);
	}

	/** The signed-in account's friends, read from the database. */
	public Map<String, User> getContactList() {
		// A new DAO is created on each call, which re-initialises DbManager with the stored
		// context.
		ContactDao dao = new ContactDao(context);
		return dao.getContactList();
	}

	public void saveContactList(List<User> contactList) {
		ContactDao dao = new ContactDao(context);
		// The users are stored or refreshed but are not made friends of the account.
		dao.saveContactList(contactList);
	}

	public List<String> getMutedUsers() {
		// The muted ids are read from the single row of the pref table.
		return DbManager.getInstance().getDisabledIds();
	}

	public List<String> getMutedGroups() {
		return DbManager.getInstance().getDisabledGroups();
	}

	/** On logout: the database is closed; the next account opens it again. */
	public void reset() {
		DbManager.getInstance().close();
	}
}
