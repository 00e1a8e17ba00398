/*
 * Installs itself as the process-wide handler for uncaught exceptions. When one arrives, it logs
 * the stack trace, appends it with timestamps to the error log file, and reports it through
 * MobclickAgent. It then passes the exception to the handler installed before it and finally
 * finishes every tracked activity. init must run at startup so the previous handler is captured
 * before this one replaces it. Login failures reach the same file through a separate writer thread
 * started by saveLoginFailureLog.
 */
package com.sybetor.welink;

import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /** CrashHandler实例 */
    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**获取CrashHandler实例 ,单例模式 */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**处理未被捕获的 异常 
     * **/
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

    	String info = "异常时间:"+TimeUtils.formatTime(System.currentTimeMillis())+ "\r\n";
    	LogUtils.logInfo(info+" --------------------未自动捕获的异常-------------------------");	
    	
        // The trace is rendered into memory once, so the same text goes to the log, the file and
        // the error report.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        String errorStr = result.toString();
        LogUtils.logInfo(errorStr);
        
    	InputStream inputStream = null;
    	FileOutputStream outputStream = null;
    	try {
			File file = new File(PathUtils.getErrorLogPath(WerlinkApplication.appContext));
			if(!file.exists()){
				file.createNewFile();
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(result.toString().getBytes());
			inputStream = bais;
			// Append mode adds one block per crash instead of replacing earlier ones. Each block
			// starts with the crash time and ends with a completion time.
			outputStream = new FileOutputStream(file,true);
			outputStream.write(info.getBytes());
		    // The trace is copied in chunks of up to 1 MiB, so a shorter trace is written in a
		    // single pass.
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
        LogUtils.logInfo("异常处理完毕:"+TimeUtils.formatTime(System.currentTimeMillis())+"--------------------未自动捕获的异常-写完了-------------------------");
    	info = "异常时间:"+TimeUtils.formatTime(System.currentTimeMillis())+ "\r\n"+errorStr;
         MobclickAgent.reportError(WerlinkApplication.getInstance(), info);
        // If this delegated call does not return, the finishAll below is never reached.
        defaultHandler.uncaughtException(thread, ex);	
        ActivityStack.getInstance().finishAll();
    }
    
    /**获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器**/
    public void init() {
        // A host that makes the application again in the same process (tests) must not chain
        // this handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    /**
     * Starts a separate thread per call, so the caller is not held up by the file write.
     */
    public static void saveLoginFailureLog(String failureMessage) {
    	new LoginFailureLogWriter(failureMessage).start();
    }
}
