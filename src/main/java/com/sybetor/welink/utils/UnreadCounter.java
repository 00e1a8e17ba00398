package com.sybetor.welink.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.DatabaseManager;

/**
 * Unread counts kept in the table unreadInfo(id, type, count) of the app database. A count is
 * keyed by an id and a type: 1 = new answers of a release (id = release id), 2 = new releases of
 * an attention (id = attention id), 3 = an answerer's unread chat (id = uid + release id),
 * 4 = new campaigns (id = account). Counts rise through increaseUnread (listeners hear of every
 * increase on the main thread) and go back to zero when the items are seen.
 */
public class UnreadCounter {

	/** Told when a count rises; each listener implements the method it cares about. */
	public interface MessageListener {
		default void onUnreadMessage(String unreadId, Integer unreadType) {
		}

		default void onAnswerCountChanged(String unreadId, Integer unreadType) {
		}
	}

	private static UnreadCounter instance;

	private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private UnreadCounter() {
	}

	public static synchronized UnreadCounter getInstance() {
		if (instance == null)
			instance = new UnreadCounter();
		return instance;
	}

	private SQLiteDatabase db() {
		return DatabaseManager.getInstance(WerlinkApplication.appContext).getDatabase();
	}

	// ---------------------------------------------------------------- reading

	public synchronized int getUnreadCount(String id, int type) {
		if (id == null)
			return 0;
		Cursor cursor = db().rawQuery("select count from unreadInfo where id = ? and type = ?",
				new String[] { id, String.valueOf(type) });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public int getCount(String id, int type) {
		return getUnreadCount(id, type);
	}

	public int getUnreadAnswerCount(String id, int type) {
		return getUnreadCount(id, type);
	}

	public int getCountByCatalog(String id, int type) {
		return getUnreadCount(id, type);
	}

	// ---------------------------------------------------------------- writing

	private synchronized void setCount(String id, int type, int count) {
		SQLiteDatabase db = db();
		ContentValues values = new ContentValues();
		values.put("count", count);
		int rows = db.update("unreadInfo", values, "id = ? and type = ?",
				new String[] { id, String.valueOf(type) });
		if (rows == 0) {
			values.put("id", id);
			values.put("type", type);
			db.insert("unreadInfo", null, values);
		}
	}

	/** One more unread item for (id, type); the listeners are told. */
	public void increaseUnread(String id, Integer type) {
		if (id == null)
			return;
		synchronized (this) {
			setCount(id, type, getUnreadCount(id, type) + 1);
		}
		notifyListeners(id, type);
	}

	/** The items of (id, type) have been seen (the release's detail or the answerer's chat was opened). */
	public void updateCount(String id, Integer type) {
		clearUnread(id, type);
	}

	/** Records that the user has now read (id, type): its count goes back to zero. */
	public void setUnreadCount(String id, Integer type) {
		clearUnread(id, type);
	}

	/** One unread item fewer for (id, type), never below zero. */
	public synchronized void decreaseUnread(String id, Integer type) {
		if (id == null)
			return;
		int count = getUnreadCount(id, type);
		if (count > 0)
			setCount(id, type, count - 1);
	}

	/** All items of (id, type) are read. */
	public synchronized void clearUnread(String id, int type) {
		if (id == null)
			return;
		db().delete("unreadInfo", "id = ? and type = ?", new String[] { id, String.valueOf(type) });
	}

	// ---------------------------------------------------------------- listeners

	public void registerListener(MessageListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unregisterListener(MessageListener listener) {
		listeners.remove(listener);
	}

	public void addListener(MessageListener listener) {
		registerListener(listener);
	}

	public void removeListener(MessageListener listener) {
		unregisterListener(listener);
	}

	private void notifyListeners(final String id, final Integer type) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				for (MessageListener listener : listeners) {
					listener.onUnreadMessage(id, type);
					listener.onAnswerCountChanged(id, type);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			mainHandler.post(task);
	}
}
