/*
 * Device test cases that send login and position requests on their own threads and parse a sample
 * login reply. Others log path and thumbnail helper results for manual inspection. There are no
 * assertions, so a test fails only if an exception reaches it.
 */
package com.sybetor.welink.utils;

import android.os.Build;
import android.test.AndroidTestCase;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.utils.cache.BitmapUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UtilsTest extends AndroidTestCase{

	public void testLogin(){		
		// BeanFactory supplies the HttpSender that the request thread uses.
		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		Map paramentry = new LinkedHashMap();
		String devType = Build.VERSION.RELEASE;
		// Example: Android 4.4.4 with SDK 19 gives "Android4.4.4;SDK:19".
		String userDev = "Android" +devType+";"+"SDK:"+Build.VERSION.SDK;
		paramentry.put("name", "13000000000");
		paramentry.put("pass","PASSWORD");
		paramentry.put("terminaltype", userDev);
		paramentry.put("devid", "android4.4.4");	
		
		LogUtils.logInfo("-------------------------------哈哈哈");
		
		// The test method returns as soon as the thread starts, so the login result is not awaited
		// or checked.
		new LoginRequestThread(this, sender, paramentry).start();

	}
	
	public void testPlaceholder(){
		
	}
	
	
	/**
	 * 验证解析登陆成功后的信息
	 */
	public void testParseLoginResponse() {
		String acoount = "{\"code\": 200,\"message\":\"success\",\"response\":"
				+ "{\"uid\":\"1024\",\"easemob\":\"EASEMOB_PASSWORD\",\"nick\":\"Hhh\",\"coverpath\":\"null\",\"tele\":\"18000000000\"}"
				+"}";
		// Passes a success envelope to DeviceInfo.parseRegistEntity with the test context.
		DeviceInfo.parseRegistEntity(acoount,
				getContext());
	}
	
	/**
	 * 上传位置
	 */
	public void testNearbyLocations(){
		int uid = 1000;
		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		// Ten uploads with uid 1000 through 1009, each on its own PositionUploader thread with the
		// same coordinates.
		for(int i = 0;i<10;i++){
			Map paramentry = new LinkedHashMap();
			paramentry.put("uid", uid+"");
			paramentry.put("lat", "39.964271");
			paramentry.put("lon", "116.283256");
			uid = uid+1;
			new PositionUploader(this,sender,paramentry).start();
		}
	}
	
	public void testThumbnailUrl(){
		String url ="http://images.example:18099/image/upload/file/1003/201509/1441179933030_0.jpg";
		// Only logs the thumbnail URL that BitmapUtils.getThumbnailPath builds from a full image
		// URL.
		String result = BitmapUtils.getThumbnailPath(url);
		LogUtils.logInfo("缩略图url:"+result);
	}
	
	public void testParentPath(){
		String path = WerlinkApplication.getInstance().getFilesDir().getParent();
		LogUtils.logInfo("getParent():"+path);
		// Logs both ways of getting the files directory's parent so the two strings can be
		// compared.
		path = WerlinkApplication.getInstance().getFilesDir().getParentFile().getAbsolutePath();
		LogUtils.logInfo("getParentFile().getAbsolutePath()"+path);
	}
	
	public void testSmallImageUrl(){
		String url = "http://images.example:18099/image/upload/file/1008/201511/1447668054968_0";
		// Only logs what ImageUtils2.getSmallThumbPath derives from a URL that has no file
		// extension.
		String body = ImageUtils2.getSmallThumbPath(url);
		LogUtils.logInfo("获得的小图的url："+body);
		
	}
}
