/*
 * Streams the HTTP response into a ".tmp" file beside the target and then renames it into place,
 * so the target path does not hold a half-written file. The caller starts the thread; onProgress,
 * onSuccess and onError all run on this background thread, not the UI thread.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat attachment (big image, video) to a local file on a background thread, sending
 * the chat server's "share-secret" header when the message has one, and reports progress and the
 * result to the callback. A failed download leaves no partial file.
 */
class ChatFileDownloader extends Thread {
	private final String remoteUrl;
	private final String localPath;
	private final String secret;
	private final EMCallBack callback;

	ChatFileDownloader(String remoteUrl, String localPath, String secret, EMCallBack callback) {
		this.remoteUrl = remoteUrl;
		this.localPath = localPath;
		this.secret = secret;
		this.callback = callback;
	}

	@Override
	public void run() {
		File target = new File(localPath);
		// Writing to the temp file keeps an interrupted transfer away from localPath; the catch
		// block deletes the temp file.
		File temp = new File(localPath + ".tmp");
		HttpURLConnection conn = null;
		try {
			if (target.getParentFile() != null && !target.getParentFile().exists())
				target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (!TextUtils.isEmpty(secret))
				conn.setRequestProperty("share-secret", secret);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + code);
			// getContentLength returns -1 when the server sends no length, and the total > 0 check
			// then turns off progress reporting.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// Computed in long so large files do not overflow; for example, 4096 of
						// 8192 bytes gives 50. lastPercent means a percent is reported only when
						// it changes, not once per 8 KB read.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							callback.onProgress(percent, null);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// renameTo can fail when the destination already exists, so the old file is removed
			// first.
			if (target.exists())
				target.delete();
			if (!temp.renameTo(target))
				throw new Exception("cannot write " + localPath);
			callback.onSuccess();
		} catch (Exception e) {
			temp.delete();
			// The error code is always -1, and the text falls back to toString() when getMessage()
			// is null.
			callback.onError(-1, e.getMessage() == null ? e.toString() : e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
