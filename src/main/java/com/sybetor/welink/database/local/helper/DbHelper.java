package com.sybetor.welink.database.local.helper;

import android.content.Context;

import com.sybetor.welink.database.DatabaseHelper;

/**
 * The app database under the name MyReleaseFragment uses; query, insert and delete run on the
 * shared connection (see {@link DatabaseHelper}).
 */
public class DbHelper extends DatabaseHelper {

	/**
	 * Adds nothing to DatabaseHelper; it only lets MyReleaseFragment refer to the database by this
	 * name.
	 */
	public DbHelper(Context context) {
		super(context);
	}
}
