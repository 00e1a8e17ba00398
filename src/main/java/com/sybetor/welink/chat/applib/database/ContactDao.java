package com.sybetor.welink.chat.applib.database;

import android.content.Context;

import com.sybetor.welink.chat.data.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contacts and known users in the chat database (table uers), through DbManager.
 */
public class ContactDao {

	/**
	 * Like GroupDao, constructing one initialises the shared DbManager with this context.
	 */
	public ContactDao(Context context) {
		// Every DAO construction re-initialises DbManager with this context, and all the methods
		// below go through it.
		DbManager.getInstance().init(context);
	}

	/** A friend of the signed-in account (the row is tagged with it). */
	public void saveContact(User user) {
		DbManager.getInstance().saveUser(user);
	}

	/** Users fetched from the server (group members and the like): updated, not made friends. */
	public void saveContactList(List<User> contactList) {
		DbManager.getInstance().saveOrUpdateUsers(contactList);
	}

	/** Stores or refreshes one user's profile, keeping whose contact it is. */
	public void saveUser(User user) {
		DbManager.getInstance().saveOrUpdateUser(user);
	}

	/** The friends of the signed-in account. */
	public Map<String, User> getContactList() {
		return DbManager.getInstance().getUsersForCurrentUser();
	}

	/** Every user known locally, friend or not. */
	public Map<String, User> getAllUsers() {
		return DbManager.getInstance().getAllUsers();
	}

	public Map<String, User> getUsersByUsernames(List<String> usernames) {
		// A null or empty list returns an empty map without touching the database.
		if (usernames == null || usernames.size() == 0)
			return new java.util.HashMap<String, User>();
		// A new list is passed, so the caller's list object is never handed on.
		return DbManager.getInstance().getUsersByNames(new ArrayList<String>(usernames));
	}

	/** Ends the friendship: the row stays as a known user but no longer belongs to the account. */
	public void deleteContact(String username) {
		DbManager.getInstance().clearUserOwner(username);
	}

	public void updateNote(String username, String note) {
		DbManager.getInstance().updateUserNote(username, note);
	}
}
