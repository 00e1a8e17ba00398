/*
 * Application subclass that sets up process-wide state when the process starts. It installs an
 * HTTPS socket factory and hostname verifier that defer to the platform defaults, and publishes
 * itself in static fields for code without a Context. It then configures the image loader, starts
 * the map, push, share and chat SDKs, and installs the crash handler last. Messages, errors and
 * forced logout are posted to messageHandler as numbered codes. The username and alias live in
 * default shared preferences, while contacts, groups and the current user go through the static
 * ChatHelper.
 */
package com.sybetor.welink;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class WerlinkApplication extends Application {
	
	/**
	 * Created by the field initializers, so it exists before onCreate. forceLogout, showMessage
	 * and showError all post through it.
	 */
	public Handler messageHandler = new AppMessageHandler(this);

	/**
	 * Message what codes; this class itself sends only 1, 2 and 6.
	 */
	public static final int MSG_SHOW_ERROR = 1;
	public static final int MSG_SHOW_MESSAGE = 2;
	public static final int MSG_TYPE_3 = 3;
	public static final int MSG_TYPE_4 = 4;
	public static final int MSG_TYPE_5 = 5;
	public static final int MSG_LOGOUT = 6;
	
	public static final String KEY_USERNAME = "account_username";
	String TAG =WerlinkApplication.class.getSimpleName();
	
	/**
	 * Set in onCreate and null before that, as is appContext.
	 */
	public static WerlinkApplication instance;
	public static Context appContext;
	public ActivityStack activityStack;// 控制关闭所有的Activity
	
	private SharedPreferences preferences;

	public static String pendingText = "";

	private boolean keepAlive;
	private SSLContext sslContext;

	private static final int MODE_OFF = 0;
	private static final int MODE_ON = 1;

	// 环信数据处理类
	public static ChatHelper chatData = new ChatHelper();
	

	/**
	 * Starts true and is cleared in this class only by forceLogout.
	 */
	public static boolean isLoggedIn = true; // 用户是否登录

	/**
	 * The flag is cleared before MSG_LOGOUT is posted, so by the time the message is handled
	 * isLoggedIn is already false.
	 */
	public void forceLogout() {
		isLoggedIn = false;
		Message logoutMsg = new Message();
		logoutMsg.what = MSG_LOGOUT;
		messageHandler.sendMessage(logoutMsg);
	}

	/**
	 * Can be called off the main thread. The text rides in msg.obj until messageHandler handles
	 * the message.
	 */
	public void showMessage(String message) {
		Message msg = new Message();
		msg.what = MSG_SHOW_MESSAGE;
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}

	public void showError(String error) {
		Message msg = new Message();
		msg.what = MSG_SHOW_ERROR;
		msg.obj = error;
		messageHandler.sendMessage(msg);
	}

	// 本地通知
	public RemoteViews remoteView;
	public NotificationManager nNofificationManager;
	public Notification nNotification;
	public String channel;

	public boolean notifyEnabled = true;
	public String NOTIFICATION_BUTTON_ACTION = "com.sybetor.welink.btn";

	@Override
	public void onCreate() {
		try {
			// The TLS context has no client keys, a trust manager that forwards to the platform
			// default, and a fresh SecureRandom. If setup throws, the exception is printed and
			// HTTPS keeps its existing defaults.
			sslContext = SSLContext.getInstance("TLS");
			sslContext
					.init(null, new TrustManager[] { new SystemTrustManager() },
							new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory()); // 取得SSL工厂
			// The verifier is constructed before this call replaces the default. It therefore
			// captures the earlier default and does not end up calling itself.
			HttpsURLConnection
					.setDefaultHostnameVerifier(new SystemHostnameVerifier());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The statics are set before the setup below, which passes appContext to the loader and
		// the SDKs.
		instance = this;
		appContext = this;
		this.activityStack = ActivityStack.getInstance();

		try {
			initImageLoader();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SDKInitializer.initialize(appContext);
		JPushInterface.setDebugMode(true); // 设置开启日志
		JPushInterface.init(appContext); // 初始化 JPush
		ShareSDK.initSDK(appContext);
		chatData.init(appContext);
		// The crash handler is installed last, so an exception thrown during the SDK setup above
		// still reaches whatever handler was already in place.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init();
		
		super.onCreate();

	}

	// 初始化图片加载器
	private void initImageLoader() throws IOException {
		String cachePath = PathUtils.getImageCacheDir(this);
		File cacheDir = new File(cachePath);

		// Five loader threads run at below-normal priority, serving the newest request first
		// (LIFO). Images go to a 2 MiB LRU memory cache and to a disk cache in the image cache
		// directory capped at 200 files, with 0 meaning no byte limit. Downloads use 5 s connect
		// and 30 s read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(
						new LruDiskCache(cacheDir, cacheDir,
								new Md5FileNameGenerator(), 0, 200))
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.showImageOnLoading(
										R.drawable.img_pic_de_square)
								.showImageOnFail(R.drawable.img_pic_de_square)
								.showImageForEmptyUri(
										R.drawable.img_pic_de_square)
								.cacheInMemory(true).cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build())
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		// Turns off the library's log output after configuration, including the debug logs
		// requested above.
		L.disableLogging();

	}

	public static WerlinkApplication getInstance() {
		return instance;
	}

	/**
	 * Loads the default preferences lazily and returns "" when no username is stored. The
	 * sample_user value is used only if the preference lookup yields null.
	 */
	public String getUsername() {
		if (this.preferences == null) {
			this.preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
		}
		return (this.preferences != null) ? this.preferences.getString(
				KEY_USERNAME, "") : "sample_user";

	}

	public void setKeepAlive(boolean isAlive) {
		this.keepAlive = isAlive;
	}

	/**
	 * The account id is the session id held by UserPrefs.
	 */
	public String getAccountId() {
		String sessionId = UserPrefs.getInstance().getSessionId();
		return sessionId;
	}

	// 保存别名
	public void setAlias(String alias) {
		if (this.preferences == null) {
			this.preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
		}

		if (this.preferences != null) {
			// commit writes synchronously, so a getAlias call right after returns the new alias.
			this.preferences.edit().putString("_Alias", alias).commit();
		}
	}

	public String getAlias() {
		if (this.preferences == null) {
			this.preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
		}

		return (this.preferences != null) ? this.preferences.getString("_Alias",
				"") : "";

	}

	/**
	 * This and the contact and group methods below forward to the one static ChatHelper, so all
	 * callers work on the same data.
	 */
	public Map<String, User> getContacts() {
		return chatData.getContacts();
	}

	public Map<String, User> getOtherContacts() {
		return chatData.getAllUsers();
	}

	public void setContacts(Map<String, User> contacts) {
		chatData.setContacts(contacts);
	}

	public void setCredentials(String accountKey, String authToken) {
		// Passes the key and token to ChatHelper.updateNote.
		chatData.updateNote(accountKey, authToken);
	}

	public void addContact(User account) {
		chatData.saveContact(account);
	}

	public void removeContact(User account) {
		// Passes the account to ChatHelper.updateUser.
		chatData.updateUser(account);
	}

	public Map<String, GroupEntity> getGroups() {
		return chatData.getGroups();
	}

	public void setGroups(Map<String, GroupEntity> groups) {
		chatData.setGroups(groups);
	}

	public void addGroup(GroupEntity group) {
		chatData.saveGroup(group);
	}

	public String getCurrentUserId() {
		return chatData.getCurrentUserId();
	}

	public String getCurrentUserToken() {
		return chatData.getCurrentUserToken();
	}

	public void setCurrentUser(String myId) {
		chatData.setCurrentUser(myId);
	}

	public void setCurrentToken(String mytoken) {
		chatData.setCurrentToken(mytoken);

	}

	// 退出与环信服务器数据关联
	public void logout(EMCallBack callBack) {
		chatData.logout(callBack);

	}

	// 使用系统默认的主机名校验
	private class SystemHostnameVerifier implements HostnameVerifier {
		/**
		 * Captures the platform default when constructed. Because onCreate builds this object
		 * before installing it, verify delegates to the earlier default.
		 */
		private final HostnameVerifier systemVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return systemVerifier.verify(hostname, session);
		}
	}

	// 使用系统默认的证书校验
	private class SystemTrustManager implements X509TrustManager {
		private final X509TrustManager systemTrustManager;

		/**
		 * Initialises the default trust manager factory with the system key store (null) and keeps
		 * the first X509 manager it returns. If none is found it throws, which onCreate catches,
		 * leaving the HTTPS defaults unchanged.
		 */
		SystemTrustManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
			if (found == null) {
				throw new KeyStoreException("No default X509TrustManager");
			}
			systemTrustManager = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// All three checks forward unchanged to the system manager, so certificate decisions
			// match the platform's.
			systemTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			systemTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return systemTrustManager.getAcceptedIssuers();
		}
	}

}
