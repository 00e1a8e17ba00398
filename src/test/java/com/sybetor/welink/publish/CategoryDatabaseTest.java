/*
 * Checks whether the existing category database copy under files/ or the bundled asset gets
 * opened, with user_version deciding. installCopy writes a marker database holding one top
 * category with _id 900, and categoriesReady reruns the app's preload. CategoryDao lookups then
 * show which file is open: the marker row means the copy was kept, and the asset's category means
 * it was replaced.
 */
package com.sybetor.welink.publish;

import android.database.sqlite.SQLiteDatabase;

import com.sybetor.welink.database.CategoryDao;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DatabaseCopyTask: the asset category database replaces the copy in files/ only when it is newer. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDatabaseTest {

	/** A copy in files/welink holding one top category of its own, at the given user_version. */
	private static void installCopy(int version) {
		File file = new File(app().getFilesDir(), "welink");
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, categoryName TEXT NOT NULL, fatherCategoryId INTEGER NOT NULL,"
				+ " releaseAttributeId TEXT, attentionAttributeId TEXT)");
		db.execSQL("CREATE TABLE attribute (_id INTEGER PRIMARY KEY, attributeName TEXT NOT NULL, type TEXT NOT NULL,"
				+ " options TEXT NOT NULL, hintText TEXT NOT NULL, maxLength TEXT NOT NULL, inputType TEXT NOT NULL)");
		// The marker row; getTopCategory("旧类目") can only find it while this copy is the database
		// in use.
		db.execSQL("INSERT INTO category VALUES (?, ?, ?, ?, ?)", new Object[] { 900, "旧类目", -1, "1", "1" });
		db.setVersion(version);
		db.close();
	}

	@Test
	public void keepsTheCopyUnlessTheAssetIsNewer() throws Exception {
		// At equal versions (1 against 1) the copy is kept, so the marker is found and the asset's
		// category with _id 22 is not.
		installCopy(1); // the asset's user_version is 1 too
		PublishScreens.categoriesReady();
		assertEquals("900", CategoryDao.getInstance().getTopCategory("旧类目").get_id());
		assertNull(CategoryDao.getInstance().getTopCategory("餐饮").get_id());

		// At version 0 the asset is newer and replaces the copy, so the marker disappears and the
		// asset's category appears.
		installCopy(0);
		PublishScreens.categoriesReady();
		assertNull(CategoryDao.getInstance().getTopCategory("旧类目").get_id());
		assertEquals("22", CategoryDao.getInstance().getTopCategory("餐饮").get_id());
	}
}
