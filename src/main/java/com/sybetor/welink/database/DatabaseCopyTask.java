/*
 * Copies the SQLite database bundled in the app's assets into the app's files directory on a
 * background thread, then opens it read-only and stores the handle in CategoryDao.database. On
 * first run the asset is written straight to the target file. Otherwise it is written to a staging
 * file, the two files' stored schema versions are compared, and the target is replaced only when
 * the asset's version is higher.
 */
package com.sybetor.welink.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		File cacheDir = WerlinkApplication.appContext.getFilesDir();// 获取数据库文件路径  
		File dbFile = new File(cacheDir.getAbsolutePath() + "/welink");
		// Staging file, used only when the target already exists, so the versions can be compared
		// before anything is replaced.
		File tempDbFile = new File(cacheDir.getAbsolutePath() + "/welinkTemp");
		if (!dbFile.exists()) { //系统中没有目标数据库 
			LogUtils.logInfo("还不存在数据库");
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				dbFile.createNewFile();// 在系统文件夹下创建数据库文件  
				is = WerlinkApplication.appContext.getAssets().open("category/welink");// 获得数据库输入流
				fos = new FileOutputStream(dbFile); 
				// Each read returns at most 1 MiB and len is the count actually read, so a 2.5 MiB
				// asset is written in three chunks of 1, 1 and 0.5 MiB.
				byte[] buffer = new byte[1024 * 1024];// 以1M为单位读取  
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);// 将输入流写到目标数据库中  
				}
				fos.flush();
				// Opened only after the copy is flushed, so SQLite reads the complete file.
				CategoryDao.database = SQLiteDatabase.openDatabase(cacheDir.getAbsolutePath() + "/welink", null, SQLiteDatabase.OPEN_READONLY);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {//系统已有该数据库
			LogUtils.logInfo("已经存在数据库");
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				tempDbFile.createNewFile();// 创建临时数据库文件 
				is = WerlinkApplication.appContext.getAssets().open("category/welink");// 获得数据库输入流
				// FileOutputStream truncates the file, so a staging file left by an earlier run is
				// overwritten rather than appended to.
				fos = new FileOutputStream(tempDbFile);
				byte[] buffer = new byte[1024 * 1024];// 以1M为单位读取  
				int len;
				while ((len = is.read(buffer)) != -1) {//将assets里面的数据输入到临时数据库文件  
					fos.write(buffer, 0, len);// 将输入流写到目标数据库中  
				}
				fos.flush();
			} catch (Exception e) {
				LogUtils.logInfo("发生异常："+e);
				e.printStackTrace();
			} finally {
				try {
					is.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Both files are opened only to read their user_version header.
			SQLiteDatabase database = SQLiteDatabase.openDatabase(cacheDir.getAbsolutePath() + "/welink", null, SQLiteDatabase.OPEN_READONLY);
			SQLiteDatabase tempDatabase = SQLiteDatabase.openDatabase(cacheDir.getAbsolutePath() + "/welinkTemp", null, SQLiteDatabase.OPEN_READONLY);
			LogUtils.logInfo("当前的数据库版本号："+database.getVersion());
			LogUtils.logInfo("新的数据库版本号："+tempDatabase.getVersion());
			int oldVersion = database.getVersion();//取当前系统中数据库的版本号  
			int newVersion = tempDatabase.getVersion();// 获得assets目录下数据库的版本号  
			// With an equal or lower asset version the existing file is kept, and the staging file
			// stays on disk.
			if (newVersion > oldVersion) {//新版本大于旧版本，更新系统数据库  
				dbFile.delete();// 删除旧版本数据库  
				tempDbFile.renameTo(dbFile); // 重命名文件  
			}
			// Whichever branch ran, this path now names the newer of the two files.
			CategoryDao.database = SQLiteDatabase.openDatabase(cacheDir.getAbsolutePath() + "/welink", null, SQLiteDatabase.OPEN_READONLY);
		}
		return null;
	}

}
