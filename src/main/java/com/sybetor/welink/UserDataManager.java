package com.sybetor.welink;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理用户数据
 * 
 */
public class UserDataManager {

	/**
	 * 用户名
	 */
	public static final String UID_KEY = "uid";
	
	/**
	 * 用户昵称
	 */
	public static final String NICK_KEY = "nick";
	
	/**
	 * 用户头像存储路径
	 */
	public static final String HEADPATH_KEY = "headpath";

	/**
	 * 用户名
	 */
	public String account;
	/**
	 * token
	 */
	public String token;
	/**
	 * 账号类型
	 */
	public String accountType;
	/**
	 * 昵称
	 */
	public String nickName;
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 用户头像存储路径
	 */
	public String headPath;
	/**
	 * 提现账户的真实姓名
	 */
	public String realName;
	/**
	 * 提现账号
	 */
	public String exchangeAccount;
	/**
	 * 积分
	 */
	public String integral;
	/**
	 * 环信密码
	 */
	public String easemobPassword;

	private static final String TAG = "UserData";
	private static UserDataManager instance;

	/**
	 * Server deletes go through this handler, so they run after deleteContact has returned.
	 */
	private Handler handler = new UserDataHandler(this);

	/**
	 * 获取实例
	 */
	public static synchronized UserDataManager getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
		}
		return instance;
	}

	/**
	 * 设置提现姓名，同时保存到UserPrefs中
	 */
	public void setRealName(String realName) {
		this.realName = realName;
		// The real name is also written to UserPrefs through setExchangeName, so the in-memory
		// value and the stored value change together.
		UserPrefs.getInstance().setExchangeName(realName);
	}

	
	/**
	 * 设置提现账号
	 */
	public void setExchangeAccount(String exchangeAccount) {
		this.exchangeAccount = exchangeAccount;
		// The account is stored in UserPrefs through setExchangeAccount.
		UserPrefs.getInstance().setExchangeAccount(exchangeAccount);
	}

	/*积分*/
	public void setIntegral(String integral) {
		this.integral = integral;
		// The points are stored in UserPrefs through setIntegral.
		UserPrefs.getInstance().setIntegral(integral);
	}

	/**
	 * 删除联系人
	 */
	public boolean deleteContact(String contactName,final DeleteCallback callback) {
		boolean success = true;
		try {
			EMContactManager.getInstance().deleteContact(contactName);
			new ContactDao(WerlinkApplication.appContext).deleteContact(contactName);
			WerlinkApplication.getInstance().getContacts().remove(contactName);
			// 删除相关的邀请消息
			InviteMessageDao dao = new InviteMessageDao(WerlinkApplication.appContext);
			dao.deleteByUser(contactName);
			// 通过handler异步通知服务器删除好友
			Message msg = handler.obtainMessage();
			// 1 is the what value that UserDataHandler routes to sendDeleteRequest.
			msg.what = 1;
			DeleteRequest deleteRequest = new DeleteRequest();
			deleteRequest.contactName = contactName;
			deleteRequest.callback = callback;
			msg.obj = deleteRequest;
			handler.sendMessage(msg);
		} catch (EaseMobException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public boolean deleteContact(String contactName) {
		return deleteContact(contactName, null);
	}

	/**
	 * 发送删除好友给服务器
	 */
	void sendDeleteRequest(final DeleteRequest deleteRequest) {
		String toDeleteUser = deleteRequest.contactName;
		LogUtils.logErrorWithTag(TAG, "要删除的人"+toDeleteUser);

		Map<String, String> params=new HashMap<String, String>();
		// The request sends account as uid, while searchUserInfo sends userId.
		params.put(UserDataManager.UID_KEY, UserDataManager.this.account);
		params.put("name", toDeleteUser);
		
		HttpRequest.sendRequestNoId("friend/minuscontact.do",params, new DeleteContactCallback(UserDataManager.this,deleteRequest));

	}

	/**
	 * Carries the contact name and the optional callback from deleteContact, through the handler,
	 * to the HTTP callback.
	 */
	class DeleteRequest {
		String contactName;
		DeleteCallback callback;

		private DeleteRequest() {
		}
	}

	/**
	 * 请求删除联系人结果回调
	 * 
	 */
	public interface DeleteCallback {
		void onDeleteResult(int resultCode);
	}

	/**
	 * 根据用户名查询用户
	 */
	public void searchUserInfo(final String user_name, final UserInfoCallback callback) {
		Map<String,String> params=new HashMap<String, String>();
		// The shared instance's userId is sent as uid.
		params.put(UID_KEY, UserDataManager.this.getInstance().userId);
		params.put("name", user_name);
		HttpRequest.sendRequestNoId("user/searchinfon.do",params, new SearchUserCallback(UserDataManager.this,callback,user_name));
		
	}
	
	/*获取用户信息反馈*/
	public interface UserInfoCallback{
		void onUserInfo(String username,String headpath,String nickname);
	}

	
}
