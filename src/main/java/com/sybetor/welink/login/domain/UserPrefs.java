/*
 * Process-wide store for login state, profile fields, screen sizes, redraw flags, sound and
 * vibration switches, update info and paging markers, all kept in the app's default
 * SharedPreferences. One instance, created on first getInstance call from the application context,
 * holds the preferences and a single editor. Every setter puts its keys and commits synchronously
 * before returning, and every getter reads straight from the preferences, so values survive
 * restarts. String getters default to "", and int getters default to 0, 1 or -1 depending on the
 * key.
 */
package com.sybetor.welink.login.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sybetor.welink.WerlinkApplication;

import java.util.HashMap;
import java.util.Map;

public class UserPrefs {

	/**
	 * Once created, this instance lives for the rest of the process.
	 */
	private static UserPrefs instance;
	private SharedPreferences prefs;
	/**
	 * One editor is shared by all setters; each setter commits right after its puts, so nothing is
	 * left pending for a later call.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Both getInstance overloads pass the application context here, so the instance never holds an
	 * activity.
	 */
	private UserPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public static UserPrefs getInstance() {
		if (instance == null) {
			instance = new UserPrefs(WerlinkApplication.appContext);
		}
		return instance;
	}

	/**
	 * The argument is ignored; the instance is always built from the application context, the same
	 * as the no-argument overload.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(WerlinkApplication.appContext);
		}
		return instance;
	}

	/**
	 * 登录密码
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		editor.putString("password", password);
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		editor.commit();
	}

	public String getPassword() {
		// Trimmed on read, so a stored " abc " comes back as "abc"; a missing key gives "".
		return prefs.getString("password", "").trim();
	}

    /**
     * 是否登录
     *
     * @param isLogin
     */
    public void setLogin(Boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    public Boolean isLogin() {
        // False until setLogin has stored a value.
        return prefs.getBoolean("isLogin", false);
    }

	/**
	 * 用户的uid
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		editor.putString("userId", userId);
		editor.commit();
	}

	public String getUserId() {
		return prefs.getString("userId", "").trim();
	}

	/**
	 * 用户昵称
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		editor.putString("nickname", nickname);
		editor.commit();
	}

	public String getNickname() {
		return prefs.getString("nickname", "").trim();
	}

	/**
	 * hx登录密码
	 * 
	 * @param password
	 */
	public void setHxPassword(String password) {
		editor.putString("hxPassword", password);
		editor.commit();
	}

	public String getHxPassword() {
		return prefs.getString("hxPassword", "").trim();
	}

	/**
	 * 交换名片的姓名
	 */
	public String getExchangeName() {
		// Exchange name and account are stored under keys starting with a capital letter, unlike
		// the other keys.
		return prefs.getString("ExchangeName", "").trim();
	}

	/**
	 * 交换名片的账号
	 */
	public String getExchangeAccount() {
		return prefs.getString("ExchangeAccount", "").trim();
	}

	/**
	 * 积分
	 */
	public String getIntegral() {
		return prefs.getString("integral", "").trim();
	}

	public void setIntegral(String integral) {
		editor.putString("integral", integral);
		editor.commit();
	}

	/**
	 * 交换名片的姓名
	 */
	public void setExchangeName(String exchangeName) {
		editor.putString("ExchangeName", exchangeName);
		editor.commit();
	}

	/**
	 * 交换名片的账号
	 */

	public void setExchangeAccount(String exchangeAccount) {
		editor.putString("ExchangeAccount", exchangeAccount);
		editor.commit();
	}

	/**
	 * 登录者的头像
	 */

	public void setHeadpath(String headpath) {
		editor.putString("headpath", headpath);
		editor.commit();
	}

	public String getHeadpath() {
		return prefs.getString("headpath", "").trim();
	}

	/**
	 * 交换名片的手机号
	 */
	public void setPhoneNumber(String phoneNumber) {
		editor.putString("phoneNumber", phoneNumber);
		editor.commit();
	}

	public String getPhoneNumber() {
		return prefs.getString("phoneNumber", "").trim();
	}

	/**
	 * 登录者的封面
	 */

	public void setCoverpath(String coverpath) {
		editor.putString("coverpath", coverpath);
		editor.commit();
	}

	/**
	 * 登录者的天职标签
	 */

	public void setCareerlabel(String label) {
		editor.putString("careerlabel", label);
		editor.commit();
	}

	public String getCareerlabel() {
		return prefs.getString("careerlabel", "").trim();
	}

	/**
	 * 登录者的兴趣标签
	 */

	public void setInterestlabel(String label) {
		editor.putString("interestlabel", label);
		editor.commit();
	}

	public String getInterestlabel() {
		return prefs.getString("interestlabel", "").trim();
	}

	public String getCoverpath() {
		return prefs.getString("coverpath", "").trim();
	}

	/**
	 * 屏幕的宽度
	 */

	public void setWindowWidth(int windowWidth) {
		editor.putInt("windowWidth", windowWidth);
		editor.commit();
	}

	public int getWindowWidth() {
		// Zero means no width has been saved yet; the same holds for the height keys below.
		return prefs.getInt("windowWidth", 0);
	}

	/**
	 * 屏幕的高度
	 */

	public void setWindowHeight(int windowHeight) {
		editor.putInt("windowHeight", windowHeight);
		editor.commit();
	}

	public int getWindowHeight() {
		return prefs.getInt("windowHeight", 0);
	}

	/**
	 * 页面的高度
	 */

    public void setActivityHeight(int activityHeight) {
        editor.putInt("activityHeight", activityHeight);
        editor.commit();
    }

    public int getActivityHeight() {
        return prefs.getInt("activityHeight", 0);
    }
    /**
	 * 消息界面是否需要重绘
	 */

	public void setNews(int news) {
		editor.putInt("news", news);
		editor.commit();
	}

	public int getNews() {
		// Defaults to 1 when never set, unlike the size keys that default to 0; the redraw and
		// sound flags below follow the same rule.
		return prefs.getInt("news", 1);
	}

	/**
	 * 关注列表界面是否需要重绘
	 */

	public void setAttention(int attention) {
		editor.putInt("attention", attention);
		editor.commit();
	}

	public int getAttention() {
		return prefs.getInt("attention", 1);
	}

	/**
	 * 发布列表界面是否需要重绘
	 */

	public void setRelease(int release) {
		editor.putInt("release", release);
		editor.commit();
	}

	public int getRelease() {
		return prefs.getInt("release", 1);
	}

	/**
	 * 聊天界面是否需要重绘
	 */

	public void setChat(int chat) {
		editor.putInt("chat", chat);
		editor.commit();
	}

	public int getChat() {
		return prefs.getInt("chat", 1);
	}

	/**
	 * 声音是否需要打开
	 */

	public void setVoice(int voice) {
		editor.putInt("voice", voice);
		editor.commit();
	}

	public int getVoice() {
		return prefs.getInt("voice", 1);
	}

	/**
	 * 震动是否需要打开
	 */

	public void setShock(int shock) {
		editor.putInt("shock", shock);
		editor.commit();
	}

	public int getShock() {
		return prefs.getInt("shock", 1);
	}

	/**
	 * 提示音所在获取地址
	 */

	public void setRingUrl(String ringUrl) {
		editor.putString("ringUrl", ringUrl);
		editor.commit();
	}

	public String getRingUrl() {
		// Unlike the profile getters, this getter and the ones after it do not trim.
		return prefs.getString("ringUrl", "");
	}

	/**
	 * 评论列表评论的条数
	 */

	public void setCommentNum(int commentNum) {
		editor.putInt("commentNum", commentNum);
		editor.commit();
	}

	public int getCommentNum() {
		return prefs.getInt("commentNum", 0);
	}

	public void setMaxrid(int maxrid) {
		editor.putInt("maxrid", maxrid);
		editor.commit();
	}

	public int getMaxrid() {
		return prefs.getInt("maxrid", 0);
	}

	/**
	 * topMaxshid and maxshid are separate keys, each defaulting to 0.
	 */
	public void setTopMaxshid(int maxshid) {
		editor.putInt("topMaxshid", maxshid);
		editor.commit();
	}

	public int getTopMaxshid() {
		return prefs.getInt("topMaxshid", 0);
	}

	public void setMaxshid(int maxshid) {
		editor.putInt("maxshid", maxshid);
		editor.commit();
	}

	public int getMaxshid() {
		return prefs.getInt("maxshid", 0);
	}

	/**
	 * 转播评论圈需要的地址
	 */

	public void setShareCommentUrl(String shareCommentUrl) {
		editor.putString("shareCommentUrl", shareCommentUrl);
		editor.commit();
	}

	public String getShareCommentUrl() {
		return prefs.getString("shareCommentUrl", "");
	}

	/**
	 * 最后一条聊天的内容
	 */

	public void setLastConnent(String lastConnent) {
		editor.putString("lastConnent", lastConnent);
		editor.commit();
	}

	public String getLastConnent() {
		return prefs.getString("lastConnent", "");
	}

	public void setLastNack(String lastNack) {
		editor.putString("lastNack", lastNack);
		editor.commit();
	}

	public String getLastNack() {
		return prefs.getString("lastNack", "");
	}

	/**
	 * sessionid
	 */

	public void setSessionId(String sessionId) {
		// Stored under the key "Req_sessionId", not under a key matching the method name.
		editor.putString("Req_sessionId", sessionId);
		editor.commit();
	}

	public String getSessionId() {
		return prefs.getString("Req_sessionId", "");
	}

	/**
	 * lonInUid
	 */

	public void setLonInUid(String lonInUid) {
		editor.putString("lonInUid", lonInUid);
		editor.commit();
	}

	public String getLonInUid() {
		return prefs.getString("lonInUid", "");
	}

	/**
	 * 强制升级
	 */

	public void setForceUpdating(boolean forceUpdate) {
		editor.putBoolean("force_updating", forceUpdate);
		editor.commit();
	}

	public boolean isForceUpdating() {
		return prefs.getBoolean("force_updating", false);
	}

	/**
	 * 版本更新
	 */
	public void setUpdateInfo(String verno, String fileName, String newfeature, long bytes) {
		// The four update fields are put together and written by one commit, so they are saved as
		// a group.
		editor.putString("verno", verno);
		editor.putString("fileName", fileName);
		editor.putString("newfeature", newfeature);
		editor.putLong("bytes", bytes);

		editor.commit();
	}

	/**
	 * Returns every value as a string; bytes is turned into text with + "", so a stored 2048 reads
	 * as "2048" and a never-saved size as "-1", while missing strings read as "".
	 */
	public Map<String, String> getUpdateInfo() {
		Map<String, String> updateInfoMap = new HashMap<>();
		String fileName = prefs.getString("fileName", "");
		String newfeature = prefs.getString("newfeature", "");
		String verno = prefs.getString("verno", "");
		long bytes = prefs.getLong("bytes", -1);

		updateInfoMap.put("fileName", fileName);
		updateInfoMap.put("newfeature", newfeature);
		updateInfoMap.put("verno", verno);
		updateInfoMap.put("bytes", bytes + "");

		return updateInfoMap;
	}

	/**
	 * 最后一次下载更新版本的verno
	 * 
	 * @param verno
	 */
	public void setDownLoadingVerno(String verno) {
		editor.putString("downLoadingVerno", verno);
		editor.commit();
	}

	public String getDownLoadingVerno() {
		return prefs.getString("downLoadingVerno", "");
	}

	/**
	 * 活动情况
	 * 
	 * @param activityno
	 */
	public void setActivityno(int activityno) {
		editor.putInt("activityno", activityno);
		editor.commit();
	}

	public int getActivityno() {
		// -1 when no activity number has been stored.
		return prefs.getInt("activityno", -1);
	}

	public void setClickedActivitynos(String clickedActivityno) {
		// The clicked numbers are kept as one string exactly as given; any list format is up to
		// the caller.
		editor.putString("clickedActivitynos", clickedActivityno);
		editor.commit();
	}

	public String getClickedActivitynos() {
		return prefs.getString("clickedActivitynos", "");
	}

	/**
	 * 启动页面是否显示未读启示红点
	 * 
	 * @param showSplashRed
	 */
	public void setShowSplashRed(boolean showSplashRed) {
		editor.putBoolean("showSplashRed", showSplashRed);
		editor.commit();
	}

	public boolean isShowSplashRed() {
		// False until setShowSplashRed has stored a value.
		return prefs.getBoolean("showSplashRed", false);
	}

}
