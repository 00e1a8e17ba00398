package com.sybetor.welink.chat.applib.database;

import android.content.ContentValues;
import android.content.Context;

import com.sybetor.welink.chat.data.InviteMessage;

import java.util.List;

/**
 * Friend and group invitations (table new_friends_msgs), through DbManager. One row per sender.
 */
public class InviteMessageDao {

	/**
	 * This initialises the shared DbManager in the same way as ContactDao.
	 */
	public InviteMessageDao(Context context) {
		DbManager.getInstance().init(context);
	}

	/** Stores the invitation (or updates the sender's row); returns the row id. */
	public Integer saveMessage(InviteMessage message) {
		return DbManager.getInstance().saveInviteMessage(message);
	}

	public List<InviteMessage> getMessagesList() {
		return DbManager.getInstance().getInviteMessages();
	}

	public boolean hasMessage(String username) {
		return DbManager.getInstance().hasInviteFrom(username);
	}

	/**
	 * The values hold only the columns to change.
	 */
	public void updateInviteStatus(String username, ContentValues values) {
		DbManager.getInstance().updateInviteByUser(username, values);
	}

	/**
	 * deleteMessage, deleteByUser and deleteInvite do the same thing: they remove every invitation
	 * row of the username.
	 */
	public void deleteMessage(String username) {
		DbManager.getInstance().deleteInviteMessages(username);
	}

	public void deleteByUser(String username) {
		DbManager.getInstance().deleteInviteMessages(username);
	}

	public void deleteInvite(String username) {
		DbManager.getInstance().deleteInviteMessages(username);
	}
}
