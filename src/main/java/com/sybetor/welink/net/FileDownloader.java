/*
 * Downloads one URL into the download directory on external storage. The file is named from the
 * URL and only written if it stays inside that directory. One HttpURLConnection, opened in the
 * constructor, is shared by readBody, getContentLength and download. Its response body can be read
 * only once, so readBody and download are alternatives on the same instance.
 */
package com.sybetor.welink.net;

import android.os.Environment;
import android.util.Log;

import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private String directory;
	private String url;

	private HttpURLConnection connection;
	public FileDownloader(String url) {
		this.url=url;
		this.directory=Environment.getExternalStorageDirectory() + "/";
		
		// Only creates the connection object; the request is sent by the first getInputStream or
		// getContentLength call.
		connection = openConnection2();
	}
	
	
	/**
	 * 读取应答流的字符内容 方便测试
	 * @return 应答流的字符内容
	 */
	public String readBody(){
		// readLine drops line terminators, so lines are joined with no newlines. An error is
		// printed and whatever was read so far is returned, possibly "".
		StringBuilder sb = new StringBuilder();
		try {
			InputStream stream = connection.getInputStream();
			BufferedReader br = null;
			String line = null;
			br = new BufferedReader(new InputStreamReader(stream));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	private HttpURLConnection openConnection2() {
		HttpURLConnection connection = null;
		try {
			URL urlParser = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) urlParser.openConnection();
			connection = httpConnection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}

	
	/** 
	 * 得到要下载的文件的大小 
	 */  
	public int getContentLength()  {  
		// Connects if needed; HttpURLConnection gives -1 when the server sends no length.
		return connection.getContentLength();  
	}  
	
	
	/**
	 * Non-static inner class, so an instance needs an enclosing downloader, as in downloader.new
	 * ProgressListener() { ... }.
	 */
	public abstract class ProgressListener{
		public abstract void onProgress(int index);
	}
	
	/**
	 * Returns 1 on success or when the file already exists, and 0 when the target lies outside the
	 * directory or any step throws.
	 */
	public int download(ProgressListener listener){
		int result = 1;
		StringBuilder path = new StringBuilder(this.directory);
		path.append(AppExecutors.DOWNLOAD_DIR);
		File dir = new File(path.toString());
		if (!dir.exists()) {
			dir.mkdirs();
			Log.d("log", path.toString());
		}
		LogUtils.logInfo("要下载文件的url："+ url);
		LogUtils.logInfo("存放文件的父目录："+ dir);
		File downFile = new File(dir,PathUtils.getFileNameFromPath(url));
		// Canonical paths resolve "..", so a name that climbs out of dir is refused before any
		// byte is written.
		if (!isInsideDirectory(dir, downFile)) {
			return 0;
		}
		// An existing file counts as done and is neither re-downloaded nor checked.
		if (!downFile.exists()) {
			OutputStream os = null;
			try {
				InputStream inStream = connection.getInputStream();
				downFile.createNewFile();
				os = new FileOutputStream(downFile);
				int len = -1;
				byte[] buf = new byte[1024];
				while ((len = inStream.read(buf)) != -1) {
					os.write(buf, 0, len);
					// Receives this chunk's byte count, at most 1024, not a running total, so the
					// listener must sum them.
					listener.onProgress(len);
				}
				os.flush();
				inStream.close();
			} catch (Exception e) {
				result = 0;
			} finally{
				if(os!=null){
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Removes the partial file; otherwise the exists() check above would treat it as
				// complete on the next call.
				if (result == 0) {
					downFile.delete();
				}
			}
		}
		return result;
	}
	
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator stops prefix matches on siblings. With dir /sdcard/dl,
			// /sdcard/dl2/x starts with "/sdcard/dl" but not with "/sdcard/dl/".
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
}
