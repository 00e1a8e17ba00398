package com.sybetor.welink.database.sqlite.dao;

import android.content.Context;

import com.sybetor.welink.database.orm.core.AnnotatedDao;
import com.sybetor.welink.setting.dodate.User;

/**
 * The signed-in user's row in table userinfo (profile and the last seen share / comment ids).
 */
public class DatabaseHelper2 extends AnnotatedDao<User> {

	/**
	 * Table and columns come from the annotations on User, which needs a public no-argument
	 * constructor.
	 */
	public DatabaseHelper2(Context context) {
		super(context, User.class);
	}
}
