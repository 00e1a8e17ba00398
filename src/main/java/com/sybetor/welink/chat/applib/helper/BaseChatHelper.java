package com.sybetor.welink.chat.applib.helper;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.sybetor.welink.chat.applib.model.ChatModel;
import com.sybetor.welink.chat.applib.model.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat SDK helper: initialises the SDK once, owns the model (settings, muted lists) and the
 * notifier, tracks the login and the sync state of groups, contacts and the blacklist, and tells
 * registered listeners when groups have been synced. ChatHelper is the app's subclass.
 */
public abstract class BaseChatHelper {
	private static final String TAG = "BaseChatHelper";

	/** Chat SDK disconnect codes. */
	public static final int ERROR_CONNECTION_CONFLICT = -1014;
	public static final int ERROR_USER_REMOVED = -1023;

	private static BaseChatHelper me;

	protected Context context;
	protected ChatModel model;
	protected MessageHandler notifier;
	protected EMConnectionListener connectionListener;
	private boolean sdkInited;

	private volatile boolean loggedIn;
	private volatile boolean groupsSynced;
	private volatile boolean syncingGroups;
	private volatile boolean contactListLoaded;
	private volatile boolean blackListLoaded;

	private final List<SyncListener> syncGroupsListeners = new ArrayList<SyncListener>();
	private final List<ContactSyncListener> syncContactsListeners = new ArrayList<ContactSyncListener>();
	private final List<BlackListSyncListener> syncBlackListListeners = new ArrayList<BlackListSyncListener>();
	private EMValueCallBack<List<String>> contactsCallback;

	public BaseChatHelper() {
		// The most recently constructed helper is the one getInstance returns. It is null until a
		// subclass is constructed.
		me = this;
	}

	public static BaseChatHelper getInstance() {
		return me;
	}

	/**
	 * Starts the SDK once with the application context, then the model, options, listeners and
	 * notifier. Returns false when it was already started.
	 */
	public synchronized boolean init(Context context) {
		if (sdkInited)
			return false;
		// Only the application context is kept, so the long-lived helper holds no activity. The
		// given context is used when there is no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The SDK is started before the options and listeners, which go through EMChatManager.
		EMChat.getInstance().init(this.context);
		model = createModel();
		initChatOptions();
		initListeners();
		notifier = createMessageHandler();
		if (notifier != null) {
			notifier.init(this.context);
			notifier.setNotificationInfoProvider(createMessageInfoProvider());
		}
		// This is set only at the end. If an exception is thrown above, the flag stays false and a
		// later init tries again.
		sdkInited = true;
		return true;
	}

	public Context getAppContext() {
		return context;
	}

	public ChatModel getModel() {
		return model;
	}

	/** The chat settings (speaker, sound, vibration). */
	public ChatModel getSettings() {
		return getModel();
	}

	public MessageHandler getNotifier() {
		return notifier;
	}

	protected abstract ChatModel createModel();

	protected abstract MessageHandler createMessageHandler();

	protected MessageHandler.MessageInfoProvider createMessageInfoProvider() {
		return null;
	}

	protected EMChatOptions chatOptions;

	protected void initChatOptions() {
		chatOptions = EMChatManager.getInstance().getChatOptions();
	}

	/** Watches the connection for a login elsewhere or a removed account. */
	protected void initListeners() {
		connectionListener = new EMConnectionListener() {
			@Override
			public void onConnected() {
				onConnectionConnected();
			}

			@Override
			public void onDisconnected(int error) {
				// The removed-account and conflict codes have their own hooks. Every other code
				// goes to onConnectionDisconnected.
				if (error == ERROR_USER_REMOVED) {
					onCurrentAccountRemoved();
				} else if (error == ERROR_CONNECTION_CONFLICT) {
					onConnectionConflict();
				} else {
					onConnectionDisconnected(error);
				}
			}
		};
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	protected void onConnectionConflict() {
	}

	protected void onCurrentAccountRemoved() {
	}

	protected void onConnectionConnected() {
	}

	protected void onConnectionDisconnected(int error) {
	}

	/** The chat id of the signed-in user, as the SDK knows it. */
	public String getCurrentUser() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	public String getCurrentUserId() {
		return model == null ? null : model.getHXId();
	}

	public void setCurrentUser(String id) {
		if (model != null)
			model.saveHXId(id);
	}

	public String getCurrentUserToken() {
		return model == null ? null : model.getPwd();
	}

	public void setCurrentToken(String token) {
		if (model != null)
			model.savePassword(token);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Logs out of the chat server; the sync state is cleared first so the next account syncs
	 * again.
	 */
	public void logout(final EMCallBack callback) {
		// The token and flags are cleared before the server call, so they are cleared even if the
		// logout fails. A following syncContacts then syncs the groups and contacts again.
		setCurrentToken(null);
		loggedIn = false;
		groupsSynced = false;
		syncingGroups = false;
		contactListLoaded = false;
		blackListLoaded = false;
		EMChatManager.getInstance().logout(callback);
	}

	// ---- groups ----

	public interface SyncListener {
		void onSyncGroupsFinish(boolean success);
	}

	public interface ContactSyncListener {
		void onSyncContactsFinish(boolean success);
	}

	public void addSyncGroupListener(SyncListener listener) {
		// A null listener or a duplicate is ignored, so each listener is called once per sync.
		if (listener == null)
			return;
		synchronized (syncGroupsListeners) {
			if (!syncGroupsListeners.contains(listener))
				syncGroupsListeners.add(listener);
		}
	}

	public void removeSyncGroupListener(SyncListener listener) {
		synchronized (syncGroupsListeners) {
			syncGroupsListeners.remove(listener);
		}
	}

	public void addSyncContactListener(ContactSyncListener listener) {
		if (listener == null)
			return;
		synchronized (syncContactsListeners) {
			if (!syncContactsListeners.contains(listener))
				syncContactsListeners.add(listener);
		}
	}

	public void removeSyncContactListener(ContactSyncListener listener) {
		synchronized (syncContactsListeners) {
			syncContactsListeners.remove(listener);
		}
	}

	public boolean isGroupsSynced() {
		return groupsSynced;
	}

	public void notifyGroupSyncListeners(boolean success) {
		List<SyncListener> copy;
		synchronized (syncGroupsListeners) {
			// The list is copied under the lock. Listeners can then remove themselves while being
			// called, and the lock is not held while they run.
			copy = new ArrayList<SyncListener>(syncGroupsListeners);
		}
		for (SyncListener l : copy)
			l.onSyncGroupsFinish(success);
	}

	/**
	 * Fetches the joined groups from the server on the calling thread and tells the group
	 * listeners.
	 */
	public synchronized void syncGroups() {
		if (syncingGroups)
			return;
		syncingGroups = true;
		try {
			EMGroupManager.getInstance().getGroupsFromServer();
			// The flags are set before notifying, so a listener reading isGroupsSynced sees this
			// result.
			groupsSynced = true;
			syncingGroups = false;
			notifyGroupSyncListeners(true);
		} catch (EaseMobException e) {
			EMLog.e(TAG, "group sync failed: " + e.getMessage());
			groupsSynced = false;
			syncingGroups = false;
			notifyGroupSyncListeners(false);
		}
	}

	/**
	 * After a login or a reconnect, off the UI thread: loads the local groups and conversations,
	 * syncs the groups with the server and, when the contact list has not been loaded yet,
	 * fetches it again with the last contacts callback.
	 */
	public void syncContacts() {
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		// Groups are synced only on the first login, after a logout or after a failed sync.
		if (!groupsSynced)
			syncGroups();
		// This uses the callback of the last asyncFetchContactsFromServer call. Before any such
		// call, nothing is fetched. The fetch runs on the calling thread.
		EMValueCallBack<List<String>> callback = contactsCallback;
		if (!contactListLoaded && callback != null)
			fetchContacts(callback);
	}

	// ---- contacts ----

	public boolean isContactListLoaded() {
		return contactListLoaded;
	}

	public void setContactListLoaded(boolean loaded) {
		contactListLoaded = loaded;
	}

	public void markContactListLoaded() {
		contactListLoaded = true;
	}

	public void notifyContactsSyncListener(boolean success) {
		List<ContactSyncListener> copy;
		synchronized (syncContactsListeners) {
			copy = new ArrayList<ContactSyncListener>(syncContactsListeners);
		}
		for (ContactSyncListener l : copy)
			l.onSyncContactsFinish(success);
	}

	/** Fetches the friend usernames on a background thread; the callback gets the list. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void asyncFetchContactsFromServer(final EMValueCallBack callback) {
		// The callback is stored so syncContacts can fetch again with it.
		contactsCallback = callback;
		new Thread() {
			@Override
			public void run() {
				fetchContacts(callback);
			}
		}.start();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void fetchContacts(EMValueCallBack callback) {
		try {
			// This is a blocking server call.
			List<String> usernames = EMContactManager.getInstance().getContactUserNames();
			if (callback != null)
				callback.onSuccess(usernames);
		} catch (EaseMobException e) {
			// Only a failure changes the flag. On success, the callback's owner has to call
			// markContactListLoaded.
			contactListLoaded = false;
			if (callback != null)
				callback.onError(-1, e.getMessage());
		}
	}

	// ---- blacklist ----

	public void setBlackListLoaded(boolean loaded) {
		blackListLoaded = loaded;
	}

	public interface BlackListSyncListener {
		void onSyncBlackListFinish();
	}

	public void addSyncBlackListListener(BlackListSyncListener listener) {
		synchronized (syncBlackListListeners) {
			syncBlackListListeners.add(listener);
		}
	}

	public void removeSyncBlackListListener(BlackListSyncListener listener) {
		synchronized (syncBlackListListeners) {
			syncBlackListListeners.remove(listener);
		}
	}

	/** Fetches the blacklist on a background thread; the callback gets the usernames, then the listeners. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void asyncFetchBlackListFromServer(final EMValueCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The listeners are told only on success. On failure only the callback hears
					// of it, and success does not set blackListLoaded.
					List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
					if (callback != null)
						callback.onSuccess(usernames);
					List<BlackListSyncListener> copy;
					synchronized (syncBlackListListeners) {
						copy = new ArrayList<BlackListSyncListener>(syncBlackListListeners);
					}
					for (BlackListSyncListener l : copy)
						l.onSyncBlackListFinish();
				} catch (EaseMobException e) {
					blackListLoaded = false;
					if (callback != null)
						callback.onError(-1, e.getMessage());
				}
			}
		}.start();
	}
}
