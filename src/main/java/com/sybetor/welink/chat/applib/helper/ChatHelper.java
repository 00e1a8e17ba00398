/*
 * Extends the base chat helper with this app's listeners, notification text, model and in-memory
 * caches of contacts, all users and groups. Each cache is filled lazily from its database when
 * found empty and written through to the database on updates. Activities register in `activities`,
 * which the event listener checks to choose between background notification and in-app handling.
 * Logout ends any call first, then wraps the caller's callback so the caches are cleared on
 * success.
 */
package com.sybetor.welink.chat.applib.helper;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.applib.database.GroupDao;
import com.sybetor.welink.chat.applib.model.ChatModel;
import com.sybetor.welink.chat.applib.model.DemoHXSDKModel;
import com.sybetor.welink.chat.applib.model.MessageHandler;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatHelper extends BaseChatHelper{
	/*** 环信事件监听*/
	protected EMEventListener eventListener = null;
	private static final String TAG = "DemoHXSDKHelper";
	private Map<String, User> contacts=new HashMap<String, User>();
	private Map<String, User> allUsers=new HashMap<String, User>();
	private Map<String, GroupEntity> groups=new HashMap<String, GroupEntity>();
	/**
	 * Registered activities, most recent first; an empty list is read elsewhere as "no activity in
	 * front".
	 */
	List<Activity> activities=new ArrayList<Activity>();
	/**
	 * Inserts at index 0 and ignores an activity already present, so each activity appears at most
	 * once.
	 */
	public void addActivity(Activity a)
	{
		if (!activities.contains(a)) {
			activities.add(0, a);
		}
	}
	public void removeActivity(Activity a)
	{
		activities.remove(a);
	}
	@Override
	public ChatModel getModel() {
		return getDemoModel();
	}
	@Override
	protected void initChatOptions() {
		super.initChatOptions();
		//获取聊天配置
		EMChatManager.getInstance().getChatOptions();
	}
	@Override
	protected void initListeners() {
		super.initListeners();
		initEventListener();
	}
	protected void initEventListener(){
		eventListener = new ChatEventListener(this);
		EMChatManager.getInstance().registerEventListener(eventListener);
	}
	@Override
	protected MessageHandler.MessageInfoProvider createMessageInfoProvider() {
		return new ChatNotificationProvider(this);
	}
	@Override
	protected void onConnectionConflict() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		context.startActivity(intent);
	}
	@Override
	protected void onCurrentAccountRemoved() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		context.startActivity(intent);
	}
	@Override
	protected ChatModel createModel() {
		return new DemoHXSDKModel(context);
	}
	@Override
	public MessageHandler createMessageHandler() {
		return new MessageListener(this);
	}
	
	
	public DemoHXSDKModel getDemoModel(){
		return (DemoHXSDKModel) model;
	}
	
	/**
	 * Returns the live cached map, not a copy, so callers see and cause later changes.
	 */
	public Map<String, User> getContacts(){
		
		// `contacts` starts as an empty map and is only cleared, never set to null, so this
		// reloads from the model exactly when the cache is empty.
		if(getCurrentUser()!=null&&contacts==null||contacts!=null&&contacts.size()==0){
			Map<String, User> fMap=getDemoModel().getContactList();
			contacts.putAll(fMap);
			LogUtils.logErrorWithTag("DemoHXSDKHp", "数据库拿的"+contacts.size());
		}
		if(contacts==null){
			contacts=new HashMap<String, User>();
		}
		LogUtils.logErrorWithTag("DemoHXSDKHp", "拿到缓存的好友："+contacts.size());
		// Two pseudo-contacts, new-friends and group chat, are added on every call if absent; once
		// added, the cache is no longer empty, so the database reload above runs again only after
		// `setContacts` clears it.
		if(contacts.get("item_new_friends")==null){
			User item=new User();
			item.setUsername("item_new_friends");
			item.setNick(WerlinkApplication.appContext.getString(R.string.Application_and_notify));
			contacts.put("item_new_friends", item);
		}
		//添加"群聊"
		if(contacts.get("item_groups") == null){
			User item = new User();
		    String  strGroup = WerlinkApplication.appContext.getString(R.string.group_chat);
			item.setUsername("item_groups");
			item.setNick(strGroup);
			item.setHeader("");
			contacts.put("item_groups", item);
		}
		
		
		// This lookup of one fixed key only feeds a log line and does not change the result.
		User user=contacts.get("1041");
		if(user!=null)
		{
			LogUtils.logErrorWithTag("AddContactActivity", "取出来用：id:"+user.getUsername()+" nick:"+user.getNick());
		}
		return contacts;
	}
	
	public Map<String, User> getAllUsers(){
		// Reloads when the cache holds 0 or 1 entries; `putAll` lets database entries overwrite
		// same-key entries already cached, such as one added by `updateUser`.
		if((allUsers!=null&&allUsers.size()==0)||(allUsers!=null&&allUsers.size()==1)){
			ContactDao cDao=new ContactDao(WerlinkApplication.appContext);
			Map<String, User> fMap=cDao.getAllUsers();
			allUsers.putAll(fMap);
			LogUtils.logErrorWithTag("DemoHXSDKHp", "数据库拿的所有用户信息"+allUsers.size());
		}
		return allUsers;
	}
	/**
	 * A message counts as a choice message when its "msgtype" JSON attribute has a "choice" key; a
	 * missing or unparsable attribute throws and yields false.
	 */
	public boolean isChoiceMessage(EMMessage message)
	{
		boolean b=false;
		JSONObject jsonMessage =null;
		try {
			jsonMessage = message.getJSONObjectAttribute("msgtype");
			if (jsonMessage.has("choice")) {
				b=true;
			}
		} catch (Exception e) {
			b=false;
		}
		return b;
	}
	/**
	 * Returns `choice.title` from the "msgtype" attribute, or "" when the attribute, the key or
	 * the title is absent.
	 */
	public String getChoiceTitle(EMMessage message)
	{
		String choiceTitle="";
		JSONObject jsonMessage =null;
		try {
			jsonMessage = message.getJSONObjectAttribute("msgtype");
			if (jsonMessage.has("choice")) {
				choiceTitle=jsonMessage.getJSONObject("choice").getString("title");
			}
		} catch (Exception e) {
		}
		return choiceTitle;
	}
	/**
	 * Passing null just empties the cache; logout relies on this to drop all contacts.
	 */
	public void setContacts(Map<String, User> c) {
		contacts.clear();
		if(c!=null){
			LogUtils.logErrorWithTag("DemoHXSDKHp", "存入内存："+c.size());
			contacts.putAll(c);
			
		}
	}
	/**
	 * Keys the cache by username but sets the header through `uid`.
	 */
	public void saveContact(User user){
		LogUtils.logErrorWithTag("AddContactActivity", "存入内存：id:"+user.getUsername()+" nick:"+user.getNick());
		MainActivity.setContactHeader(user.uid, user);
		contacts.put(user.getUsername(), user);
	}
	/**
	 * `id` must already be in `contacts`: `get` would return null and the field assignment would
	 * throw before the database is touched.
	 */
	public void updateNote(String id,String note){
		contacts.get(id).note=note;
		MainActivity.setContactHeader(id, contacts.get(id));
		ContactDao cDao=new ContactDao(WerlinkApplication.appContext);
		cDao.updateNote(id, note);
	}
	/**
	 * Always updates `allUsers` and the database, but replaces a contact only if that username is
	 * already cached.
	 */
	public void updateUser(User item){
		//先切换头像
		MainActivity.setContactHeader(item.uid, item);
		allUsers.put(item.getUsername(), item);
		User oldUser=contacts.get(item.getUsername());
		if(oldUser!=null){
			// An empty incoming note keeps the old note, so a profile refresh without a note does
			// not erase the user's own remark.
			if(JsonResponseUtils.isEmpty(item.note))item.note=oldUser.note;
			contacts.put(item.getUsername(), item);
		}
		ContactDao cDao=new ContactDao(WerlinkApplication.appContext);
		cDao.saveUser(item);
	}
	/**
	 * Writes through to memory and database, keyed by `groupid`.
	 */
	public void saveGroup(GroupEntity g){
		groups.put(g.groupid,g);
		GroupDao groupDao=new GroupDao(getAppContext());
		groupDao.saveGroup(g);
	}
	/**
	 * Replaces the whole group cache; `g` must not be null because `putAll` dereferences it.
	 */
	public void setGroups(Map<String, GroupEntity> g){
		groups.clear();
		groups.putAll(g);
		GroupDao groupDao=new GroupDao(getAppContext());
		groupDao.saveGroups(g);
	}
	/**
	 * Loads from the database only when the cache is empty, so an empty database is queried again
	 * on each call.
	 */
	public Map<String, GroupEntity> getGroups(){
		if(groups.size()==0)
		{
			GroupDao groupDao=new GroupDao(getAppContext());
			groups.putAll(groupDao.getGroups());
		}
		return groups;
	}
	
	
	
	@Override
	public void logout(final EMCallBack callback) {
		stopCall();
		
		// The call is ended before logout begins; `LogoutCallback` clears caches on success and
		// then forwards to `callback`.
		super.logout(new LogoutCallback(this, callback));
	}
	
	/**
	 * 结束语音通话
	 */
	void stopCall() {
		// Failure to end a call is only printed, so logout proceeds regardless.
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 消息回调
	 * ***/
    public interface MessageCallback{
    	void onMessage(EMMessage msg);
    }
}
