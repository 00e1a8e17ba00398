/*
 * Opens DatabaseHelper on a new database under Robolectric and checks two things. Every listed
 * table must exist in sqlite_master. One row put into "release" through insert must come back from
 * query and then be removed by delete.
 */
package com.sybetor.welink.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app database: a new one gets the whole schema, and its helpers work on the shared connection. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void newDatabaseHoldsEveryTableAndTheHelpersReadBackWhatTheyWrite() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		for (String table : Arrays.asList("unreadInfo", "userinfo", "release", "shareReply", "shareComment",
				"shareNewsComment", "attention", "attRelease", "attentionAttr", "share", "blacklist", "blackMe",
				"attenUser", "fans", "feedback", "friends", "attentiondynamic")) {
			// sqlite_master holds one row per table, so a count of 1 confirms the table exists.
			Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[] { table });
			assertEquals(table, 1, c.getCount());
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("releaseId", "r1");
		values.put("title", "Bike");
		// insert returns the new row id, which is positive on success.
		assertTrue(helper.insert("release", null, values) > 0);
		Cursor c = helper.query("release", new String[] { "title" }, "releaseId = ?", new String[] { "r1" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Bike", c.getString(0));
		c.close();
		// delete returns the number of rows removed; exactly one row matches "r1".
		assertEquals(1, helper.delete("release", "releaseId = ?", new String[] { "r1" }));
	}
}
