package com.sybetor.welink.chat.applib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybetor.welink.Session;

/**
 * The app's own chat database: contacts and known users (uers), group head images (goup_info),
 * muted users and groups (pref, one row) and friend/group invitations (new_friends_msgs). One
 * database per account, named when it is opened; closeDB lets the next account open its own.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static DbHelper instance;

	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers ("
			+ "username TEXT PRIMARY KEY, "
			+ "nick TEXT, "
			+ "avatar TEXT, "
			+ "headpath TEXT, "
			+ "note TEXT, "
			+ "ofuser TEXT);";

	/**
	 * The table and column names come from GroupDao, so the schema and the DAO stay in step.
	 */
	private static final String GROUP_TABLE_CREATE = "CREATE TABLE " + GroupDao.TABLE_NAME + " ("
			+ GroupDao.GROUP_ID_COLUMN + " TEXT PRIMARY KEY, "
			+ GroupDao.GROUP_HEADPATH_COLUMN + " TEXT);";

	private static final String PREF_TABLE_CREATE = "CREATE TABLE pref ("
			+ "disabled_groups TEXT, "
			+ "disabled_ids TEXT);";

	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "username TEXT, "
			+ "groupid TEXT, "
			+ "groupname TEXT, "
			+ "reason TEXT, "
			+ "status INTEGER, "
			+ "isInviteFromMe INTEGER, "
			+ "time INTEGER, "
			+ "headpath TEXT, "
			+ "nick TEXT, "
			+ "avartar TEXT);";

	private DbHelper(Context context) {
		// The file name is fixed when the singleton is created. After the account changes, closeDB
		// has to run first, or the previous account's file stays in use.
		super(context, Session.getInstance().account + "_welink_chat.db", null, DATABASE_VERSION);
	}

	public synchronized static DbHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the singleton holds no activity.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(GROUP_TABLE_CREATE);
		db.execSQL(PREF_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		// DbManager.savePref updates the pref columns without a where clause, so the table keeps
		// exactly one row.
		ContentValues values = new ContentValues();
		values.put("disabled_groups", "");
		values.put("disabled_ids", "");
		db.insert("pref", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The singleton is dropped even if closing fails, so the next getInstance opens a file named
	 * after the account current at that time.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				// This may open the database just to close it.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}
}
