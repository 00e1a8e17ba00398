/*
 * A one-shot thread that appends a login-failure message to the same error log file the crash
 * handler uses. It writes a header with the failure time, then the message bytes, then a
 * completion timestamp. Any error while writing is printed and dropped.
 */
package com.sybetor.welink;

import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class LoginFailureLogWriter extends Thread{
	private final String message;

	LoginFailureLogWriter(final String message) {
		this.message = message;
	}

	@Override
	public void run() {
    	String info = "登录失败:"+TimeUtils.formatTime(System.currentTimeMillis())+ "\r\n";
    	LogUtils.logInfo(info+" --------------------未自动捕获的异常-------------------------");	
        // The message must not be null, because this call and getBytes below both dereference it.
        LogUtils.logInfo(message.toString());
        
    	InputStream inputStream = null;
    	FileOutputStream outputStream = null;
    	try {
			File file = new File(PathUtils.getErrorLogPath(WerlinkApplication.appContext));
			if(!file.exists()){
				file.createNewFile();
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(message.getBytes());
			inputStream = bais;
			// Append mode keeps earlier crash and login-failure entries in the file.
			outputStream = new FileOutputStream(file,true);
			outputStream.write(info.getBytes());
		    byte buffer[] = new byte[1024 * 1024];
            int temp = 0;
            while ((temp = inputStream.read(buffer)) != -1) {
            	outputStream.write(buffer,0,temp);
            }
            info = "文件写入完毕:"+TimeUtils.formatTime(System.currentTimeMillis())+ "\r\n";
            outputStream.write(info.getBytes());
            outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
