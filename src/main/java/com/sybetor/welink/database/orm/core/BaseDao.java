package com.sybetor.welink.database.orm.core;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybetor.welink.database.DatabaseManager;

/**
 * Base of the table DAOs of the app database ("welink", see database.DatabaseHelper): queries
 * return domain objects, inserts take them. All run on the shared connection of DatabaseManager.
 * Subclasses say how a row becomes an object and back.
 */
public abstract class BaseDao<T> {

	protected final Context context;

	/**
	 * Keeps the application context so a DAO held past an Activity does not keep the Activity
	 * alive.
	 */
	protected BaseDao(Context context) {
		// getApplicationContext can return null on a context that is not yet attached, hence the
		// fallback.
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/**
	 * Fetched on every call so all DAOs share the connection held by DatabaseManager and none
	 * closes it.
	 */
	protected SQLiteDatabase getDatabase() {
		return DatabaseManager.getInstance(context).getDatabase();
	}

	/** The table the objects are stored in. */
	protected abstract String getTableName();

	/** The object of the cursor's current row (the cursor is not moved). */
	protected abstract T fromCursor(Cursor cursor);

	/** The column values of an object. */
	protected abstract ContentValues toValues(T item);

	/** The objects of the matching rows, in the given order; an empty list when none match. */
	public List<T> query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		// The table is a parameter here, not getTableName(), so a DAO can read from another table
		// with the same row shape.
		List<T> result = new ArrayList<T>();
		Cursor cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
		try {
			// moveToNext starts before the first row, so no moveToFirst is needed; fromCursor must
			// not move the cursor.
			while (cursor.moveToNext())
				result.add(fromCursor(cursor));
		} finally {
			// Closed even when fromCursor throws, so a failed conversion does not leak the cursor.
			cursor.close();
		}
		return result;
	}

	/** Stores an object as a new row; its row id, or -1 on failure. */
	public long insert(T item) {
		// SQLiteDatabase.insert reports a constraint failure as -1 instead of throwing.
		return getDatabase().insert(getTableName(), null, toValues(item));
	}

	/** Stores the objects in one transaction. */
	public void insertAll(List<T> items) {
		// A null list is a no-op; an empty list opens and commits an empty transaction.
		if (items == null)
			return;
		SQLiteDatabase db = getDatabase();
		// One transaction makes a batch of inserts far faster than separate commits, and an
		// exception rolls all of them back.
		db.beginTransaction();
		try {
			// A failed single insert returns -1 without throwing, so the rest are still committed.
			for (T item : items)
				db.insert(getTableName(), null, toValues(item));
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls back every insert in the
			// batch.
			db.endTransaction();
		}
	}

	/** Updates the matching rows; their number. */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDatabase().update(table, values, whereClause, whereArgs);
	}

	/** Deletes the matching rows; their number. */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row of the table.
		return getDatabase().delete(table, whereClause, whereArgs);
	}
}
