/*
 * Opens the app's "welink" SQLite database through SQLiteOpenHelper and builds its tables when the
 * file is first created. The instance query, insert, update and delete methods run on the
 * connection kept by DatabaseManager, not on this helper's own. The static helpers change a
 * table's columns inside one transaction by renaming the table to a temporary name, reading its
 * column names, creating the table again with the new column list, copying the rows across and
 * dropping the temporary table. With the version fixed at 1, onUpgrade only runs from onCreate.
 */
package com.sybetor.welink.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	//数据库版本号
	private static final int VERSION_NUM = 1;

	//得到数据库名称
	private final static String NAME = "welink";

	/** The context the table helpers below open the shared database with. */
	private final Context context;

	/**
	 * Nothing is opened here; SQLiteOpenHelper creates or upgrades the file on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION_NUM);
		this.context = context;
	}

	/**
	 * The one shared connection of the app database (DatabaseManager); the query, insert, update
	 * and delete helpers below run on it, so helpers made by different screens do not lock each
	 * other out.
	 */
	private SQLiteDatabase shared() {
		// Falls back to the given context when getApplicationContext returns null.
		Context app = context.getApplicationContext();
		// DatabaseManager builds its own DatabaseHelper only on its first call; later calls ignore
		// the context passed here.
		return DatabaseManager.getInstance(app != null ? app : context).getDatabase();
	}

	/** A query on a table of the app database; the caller closes the cursor. */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return shared().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/** Inserts a row; its row id, or -1 on failure. */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return shared().insert(table, nullColumnHack, values);
	}

	/** Updates the matching rows; their number. */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns 0 when no row matches.
		return shared().update(table, values, whereClause, whereArgs);
	}

	/** Deletes the matching rows; their number. */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return shared().delete(table, whereClause, whereArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet; SQLiteOpenHelper writes VERSION_NUM
		// as the version after this returns.
		LogUtils.logInfoWithTag("My_db","当前数据库版本号:------" + db.getVersion());
		 // Creating through onUpgrade from 0 means a new install gets the same schema as an
		 // upgrade from version 0.
		 onUpgrade(db,0,VERSION_NUM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.logInfoWithTag("My_db",
				"当前数据库版本号:------" + db.getVersion() + "oldVersion:" + oldVersion + "newVersion:" + newVersion);
		// Only case 0 exists, so a call with oldVersion 1 or higher creates no tables.
		switch (oldVersion) {
		case 0:
			// SQLite uses type affinity, so sizes such as varchar(30) or integer(100) are accepted
			// but not enforced as length limits.
			db.execSQL("create table unreadInfo(_id integer primary key , id varchar(30) , type integer(100) , count integer(100))");
			db.execSQL("create table userinfo(_id integer primary key , username varchar(30) , headImageUrl varchar(30) , " +
					"city varchar(30) , personalSignature varchar(30) , phoneNumber varchar(100) , nickName varchar(100) , sex varchar(100) , " +
					"wallPaperUrl varchar(100) , maxrid integer(100) , maxshid integer(100) , topMaxshid integer(100) , topMaxrid integer(100) " +
					", hasnewshare integer(100) , shareNewsHeadpath varchar(100))");
			
			db.execSQL("create table release(_id integer primary key , attentionIds varchar(30) , releaseId varchar(30) , username varchar(30) , " +
					"otherUsername varchar(30) , cid varchar(30) , area varchar(30) , releaseHeader varchar(30) , answerHeaders varchar(30) , " +
					"time varchar(30) , answerTime varchar(30) , nickname varchar(30) , category varchar(30) , " +
					"textContent varchar(100) , attribute varchar(100) , pos varchar(100) , path varchar(100) , " +
					"ptype varchar(100) , dtype varchar(100) , isShow varchar(100) , soundUrl varchar(300) , " +
					"hasNewForward varchar(300) , hasNewComment varchar(300) , videoUrl varchar(300) , answerNum varchar(300) , " +
					"commentNum varchar(300) , shareNum varchar(300) , title varchar(300) , priceType varchar(300) , " +
					"interest varchar(300) , professional varchar(300) , tagType varchar(300) , pictureUrls varchar(2000))");
			
			db.execSQL("create table shareReply (_id integer primary key ,replyId varchar(30) ,shareId varchar(100) ,shareCommentId varchar(100) ," +
					"replyUsername varchar(100) ,replyNickname varchar(100) ,otherReplyUsername varchar(100) ,otherReplyNickname varchar(100) ," +
					"content varchar(100) ,replyTime varchar(100))");
			db.execSQL("create table shareComment(_id integer primary key ,shareId varchar(30) ,commentId varchar(30) ,commentUsername varchar(100) ," +
					"commentHeaderUrl varchar(100) ,replyId varchar(30) ,replyUsername varchar(100) ,replyNickname varchar(100) ," +
					"commentNickname varchar(100) ,commentContent varchar(300) ,commentPos varchar(100) ,itype varchar(10) ,commentTime varchar(100))");
			
			db.execSQL("create table shareNewsComment(_id integer primary key,uName varchar(30) ,commentId varchar(30) ,replyId varchar(30) ," +
					"headerUrl varchar(100) ,content varchar(300) ,nickName varchar(100) ,userName varchar(100) ,itype varchar(10) ," +
					"time varchar(100) ,shareId varchar(100) ,shareNick varchar(100) ,shareName varchar(100) ,shareContent varchar(100) ," +
					"shareHeadUrl varchar(300) ,shareUrl varchar(100) ,shareReleaseShid varchar(100))");
			
			db.execSQL("create table attention(_id integer primary key , attentionId varchar(30) , username varchar(30) ," +
					" attribute varchar(30) , category varchar(30) , attentionNum varchar(30) , newReleaseIds varchar(30) ," +
					" allReleaseIds varchar(30) , isCancel varchar(30) , isShow varchar(30) , time varchar(30) , " +
					"releaseHeaderUrls varchar(2000) , pushcount varchar(20) , newReleaseId1 varchar(30) , newReleaseId2 varchar(40))");
			db.execSQL("create table attRelease(_id integer primary key ,  attReleaseId varchar(30) , username varchar(30) , attReleaseNick varchar(30) , " +
					"attReleaseHeadpath varchar(30) , attReleaseArea varchar(100) , attReleaseTime varchar(100) , attReleaseTitle varchar(200) ," +
					" attReleasePricetag varchar(100) , attReleasePics varchar(400) , attReleaseAttentionId varchar(100) , attReleaseCategory varchar(100) , attReleaseAttribute varchar(100) , attReleasePos varchar(100))");
			db.execSQL("create table attentionAttr(_id integer primary key , attentionId varchar(30) , category varchar(30) , categoryValue varchar(100))");
			
			db.execSQL("create table share(_id integer primary key ,shareId varchar(30) ,username varchar(30) ,nickName varchar(100) ," +
					"headePath varchar(100) ,wallPaperUrl varchar(100) ,otherUsername varchar(30) ,releaseId varchar(300)," +
					"releaseUserName varchar(30) ,releaseNickName varchar(100) ,releaseTextContent varchar(300) ,releasePurl varchar(100) ," +
					"time varchar(40) ,textContent varchar(100) ,soundUrl varchar(300) ,videoUrl varchar(300) ,pos varchar(300) ," +
					"pictureUrls varchars(2000) ,shId varchar(30) ,selectCommpany varchar(300))");
			db.execSQL("create table blacklist(_id integer primary key,username varchar(100) ,blackUser varchar(100) ,blackName varchar(100) ," +
					"blackHeadPath varchar(100))");
			db.execSQL("create table blackMe(_id integet primary key ,username varchar(100) ,blackMeName varchar(100))");
			db.execSQL("create table attenUser(_id integer primary key,attenUser varchar(100) ,attentionUsername varchar(100) ," +
					"attentionNickName varchar(100) ,attentionHeadPath varchar(100))");
			db.execSQL("create table fans(_id integer primary key,username varchar(100) ,fansUsername varchar(100) ,fansNickName varchar(100) ," +
					"fansHeadPath varchar(100) ,type varchar(10))");
			// This _id has no declared type, so unlike the "integer primary key" tables above it
			// is not the rowid and is not filled in automatically.
			db.execSQL("create table feedback(_id primary key,username varchar(100) ,content varchar(100) ,time varchar(100))");

			db.execSQL("create table friends(_id primary key ,username varchar(100) ,releaseUserName varchar(100) ," +
					"nickName varchar(100) ,releaseId varchar(100) ,time varchar(100) ," +
					"releaseUserNameHeadpath varchar(100) ,releaseTextContext varchar(300) ," +
					"type varchar(10) ,dtype varchar(10) ,attribute varchar(1000))");
			
			db.execSQL("create table attentiondynamic(_id primary key ,username varchar(100) ," +
					"attentionDynamicUserName varchar(100) ,attentionDynamicnickName varchar(100) ,attentionDynamicId varchar(100) ," +
					"attentionDynamictime varchar(100) ," +
					"attentionDynamicrNameHeadpath varchar(100) ,type varchar(100) ,area varchar(100) ," +
					"attribute varchar(400) ,category varchar(100) ,protag varchar(100) ,interesttag varchar(100))");
		}
	}

	/** 修改字段名称
	 * 
	 * 数据库修改字段名
	 * @param db
	 *            要修改字段名的数据库
	 * @param tabName
	 *            要修改字段名的表的名字
	 * @param map
	 *            字段的原字段名和新字段名
	 * @param dbVersion
	 *            数据库的当前版本号
	 * @return 总是返回true
	 */
	public static boolean updateTable(SQLiteDatabase db, String tabName, Map<String, String> map, Integer dbVersion) {
		// The rename, create, copy and drop commit together; endTransaction in the finally block
		// rolls everything back unless setTransactionSuccessful was reached.
		db.beginTransaction();

		// The temporary table is this prefix plus the table name, e.g. version 3 and table
		// userinfo give updatetemp3userinfo.
		String tempTabName = "updatetemp" + dbVersion;

		try {
			//将原表重命名为临时表
			renameTable(db, tabName, tempTabName + tabName);

			//查询临时表的字段
			Cursor cursor = db.query(tempTabName + tabName, null, null, null, null, null, null);

			// Builds the new column list in the old order, replacing any name that is a key of map
			// with its value; e.g. columns [_id, nick] with map {nick → nickName} give [_id,
			// nickName].
			List<String> colNames = new ArrayList<String>();
			// The column names come from the query's result set; no rows are stepped through.
			for (String colName : cursor.getColumnNames()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {

					String colTemp = entry.getKey();

					String newName = entry.getValue();

					if (colName.equals(colTemp)) {
						colName = newName;
					}
				}
				colNames.add(colName);
			}

			cursor.close();

			// Every column is declared varchar(100) and _id becomes an untyped primary key, so the
			// old column types are not carried over.
			createTable(db, tabName, colNames);

			// The copy is positional (select *), so the column count and order must match the new
			// table; renamed columns get the data of their old names this way.
			copyTableData(db, tabName, tempTabName);

			dropTable(db, tempTabName + tabName);

			db.setTransactionSuccessful();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The transaction is not marked successful here, so the rename is rolled back, yet the
			// method still returns true.
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 添加字段
	 * 
	 * @param db
	 *            要添加字段的数据库
	 * @param tabName
	 *            要添加字段的表的名字
	 * @param colNames
	 *            要添加的字段的字段名
	 * @return 总是返回true
	 */
	public static boolean addColumns(SQLiteDatabase db, String tabName, List<String> colNames) {
		// Each column is added by its own ALTER TABLE outside a transaction, so if one fails the
		// earlier ones stay and the exception reaches the caller.
		for (int i = 0; i < colNames.size(); i++) {
			addColumn(db, tabName, colNames.get(i));
		}
		return true;
	}

	/**
	 * 添加一列
	 */
	private static boolean addColumn(SQLiteDatabase db, String tabName, String colName) {
		// Existing rows take the declared default for the new column.
		db.execSQL("alter table " + tabName + " add " + colName + " varchar default ''");
		return true;
	}

	/**
	 * 删除表的字段
	 * 
	 * @param db
	 *            要删除字段的数据库
	 * @param tabName
	 *            要删除字段的表的名字
	 * @param colNames
	 *            要删除的字段的字段名
	 * @param dbVersion
	 *            当前的数据库版本号
	 * @return 总是返回true
	 */
	public static boolean deleteColumns(SQLiteDatabase db, String tabName, List<String> colNames, Integer dbVersion) {
		db.beginTransaction();

		String tempTabName = "deletetemp" + dbVersion;

		try {
			// Same rename-recreate-copy-drop sequence as updateTable, under a "deletetemp" prefix.
			renameTable(db, tabName, tempTabName + tabName);
			Cursor cursor = db.query(tempTabName + tabName, null, null, null, null, null, null);
			List<String> temColNames = new ArrayList<String>();

			// Keeps every column not named in colNames, in the old order; e.g. [_id, a, b] minus
			// [b] gives [_id, a].
			for (String colName : cursor.getColumnNames()) {
				boolean flag = true;
				for (String col : colNames) {
					if (colName.equals(col)) {
						flag = false;
					}
				}
				if (flag) {
					temColNames.add(colName);
				}
			}
			cursor.close();

			if (temColNames.size() == 0) {
				// Caught below, so the rename is rolled back and the method still returns true.
				throw new RuntimeException("你把这张表的字段删光啦！" + tabName);
			}

			createTable(db, tabName, temColNames);

			// The old table still has the removed columns, so the kept ones are named explicitly
			// instead of using select *.
			copyColumns(db, tabName, temColNames, tempTabName);

			dropTable(db, tempTabName + tabName);

			db.setTransactionSuccessful();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	// ******************************这里的方法是来帮助上面的方法的
	/**
	 * 创建表
	 */
	private static boolean createTable(SQLiteDatabase db, String tabName, List<String> colNames) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ");
		sb.append(tabName);
		// _id is always the first column; an "_id" entry in the list is skipped so it is not
		// declared twice.
		sb.append("(_id primary key,");
		for (int i = 0; i < colNames.size(); i++) {
			String col = colNames.get(i);
			if (!col.equals("_id")) {
				sb.append(col);
				sb.append(" varchar(100)");

				// Each column but the one at the last index is followed by a comma; e.g. [_id, a,
				// b] gives "create table t(_id primary key,a varchar(100),b varchar(100))".
				if (i < colNames.size() - 1) {
					sb.append(",");
				}
			}
		}
		sb.append(")");
		db.execSQL(sb.toString());
		return true;
	}

	/**
	 * 重命名表名
	 * 
	 * @param oldName
	 *            旧表名
	 * @param newName
	 *            新表名
	 */
	private static boolean renameTable(SQLiteDatabase db, String oldName, String newName) {
		// Throws an SQLiteException if a table named newName already exists, such as a temporary
		// table left from an earlier failed run.
		db.execSQL("alter table " + oldName + " rename to " + newName);
		return true;
	}

	/**
	 * 删除表
	 */
	private static boolean dropTable(SQLiteDatabase db, String tabName) {
		// Throws when the table does not exist, since there is no "if exists".
		db.execSQL("drop table " + tabName);
		return true;
	}

	/**
	 * 复制相同字段的数据从原来的表到新表
	 * 
	 * @param colNames
	 *            指定相同的字段名称
	 */
	private static boolean copyColumns(SQLiteDatabase db, String tabName, List<String> colNames, String tempTabName) {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tabName);
		sb.append(" select ");

		for (int i = 0; i < colNames.size(); i++) {
			sb.append(colNames.get(i));

			if (i < colNames.size() - 1) {
				sb.append(",");
			}
		}

		// Reads from the temporary table, named by the prefix followed by the real table name.
		sb.append(" from " + tempTabName + tabName);
		db.execSQL(sb.toString());
		return true;
	}

	/**
	 * 复制数据从原来的表到新表
	 */
	private static boolean copyTableData(SQLiteDatabase db, String tabName, String tempTabName) {
		// Copies by position into the recreated table, so both tables must have the same number of
		// columns in the same order.
		db.execSQL("insert into " + tabName + " select * from " + tempTabName + tabName);
		return true;
	}
}
