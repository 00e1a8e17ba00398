/*
 * Backs the conversation list with two lists: the source list handed to ArrayAdapter, and a
 * displayed copy in which pinned conversations are moved to the front. Pinned usernames are held
 * in topList, which is loaded from and saved to EmListStorage. getView and getConversation index
 * the displayed copy, so every position in this class refers to it. getView fills each row, taking
 * the name and avatar from the group map, the contact maps or the last message's attributes. Each
 * row also gets a listener whose pin or delete action edits topList and the lists.
 * notifyDataSetChanged rebuilds the displayed copy, so it must follow any change to the source
 * list.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.applib.utils.SmileTextUtils;
import com.sybetor.welink.chat.applib.utils.TimeFormatter;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.TopEmList;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.widget.ListItem;
import com.sybetor.welink.chat.ui.widget.MyListView;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.EmListStorage;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示所有聊天记录adpater
 * 
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

	private static final String TAG = "ChatAllHistoryAdapter";
	private LayoutInflater inflater;
	//原始数据
	private List<EMConversation> conversations;
	//显示列表
	private List<EMConversation> displayedConversations;

	/**
	 * Cast to MainActivity when a conversation is deleted, so it must be one.
	 */
	private Activity activity;

	private MyListView listView;

	/**
	 * The position indexes the displayed, pinned-first order, not the source list.
	 */
	public EMConversation getConversation(int position){
		return displayedConversations.get(position);
	}

	/**
	 * Both lists start with the same entries, and pinned order is applied only at the first
	 * notifyDataSetChanged. topList falls back to an empty list when storage returns null.
	 */
	public ConversationAdapter(Context context, int textViewResourceId, List<EMConversation> objects,Activity activity,MyListView lv) {
		super(context, textViewResourceId, objects);
		this.conversations = objects;
		displayedConversations = new ArrayList<EMConversation>();
		displayedConversations.addAll(objects);
		this.activity = activity;
		this.listView = lv;
		inflater = LayoutInflater.from(context);
		topList = EmListStorage.loadEmList();
		if(topList == null)
			topList = new ArrayList<TopEmList>();
	}


	public int getConversationCount(){
		return displayedConversations.size();
	}

	/**
	 * Pinned entries in pin order; indexOfTop returns an index into this list, not into the
	 * conversations.
	 */
	private List<TopEmList> topList;


	private int position;
	private boolean checked;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		if (convertView == null) {
			// Rows are recycled, so a non-null convertView already carries its ViewHolder tag from
			// an earlier bind.
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.stateView = (View) convertView.findViewById(R.id.msg_state);
			holder.deleteButton = (Button)convertView.findViewById(R.id.delete);
			holder.topButton = (Button)convertView.findViewById(R.id.top);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}
		ListItem li = ((ListItem) holder.itemLayout);
		// The view may come from another position, so the row's ListItem is closed and the list's
		// dismissItems is called before rebinding.
		li.close();
		listView.dismissItems();

		
		EMConversation conversation = displayedConversations.get(position);

		LogUtils.logErrorWithTag("ChatAllHistoryAdapter", "size:"+displayedConversations.size()+" position:"+position+"  conversation:"+displayedConversations.get(position));
		// tops is the conversation's index in topList, or -1 if it is not pinned. It picks the
		// shaded background and the cancel-pin drawable, and the row listener uses it to unpin
		// that exact index.
		int tops = -1;
		if(conversation != null)
			tops =indexOfTop(conversation.getUserName()) ;
		if(tops != -1){
			li.setIsChangeBackground(false);
			li.setBackgroundColor(Color.parseColor("#e5e5e5"));
			holder.topButton.setBackgroundResource(R.drawable.to_top_item_cancel);
		}
		else{
			li.setIsChangeBackground(true);
			holder.topButton.setBackgroundResource(R.drawable.to_top_item);
			li.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		String username = conversation.getUserName();
		LogUtils.logErrorWithTag("ChatAllHistoryAdapter", "username:"+username);
		// Group rows show the default group icon first, then load the stored group head image over
		// it when the group map has an entry. The title falls back to the raw id when the SDK has
		// no such group.
		if(conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			GroupEntity entity = WerlinkApplication.instance.getGroups().get(username);
			holder.avatarView.setImageResource(R.drawable.group_icon);
			if(entity != null) {
				ImageLoader.getInstance().displayImage(entity.group_headpath, holder.avatarView);
			}
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			holder.nameView.setText(group != null ? group.getGroupName():username);
		}else{
	        // Three fixed usernames get fixed labels, and the first one also gets the app's logo
	        // drawable.
	        if(username.equals("100000000")){
	        	holder.nameView.setText("官方助手");
	        	holder.avatarView.setImageResource(R.drawable.ic_logo_hh);
	    	}else if(username.equals("item_groups")){
	    			holder.nameView.setText("群聊");
	    	}else if(username.equals("item_new_friends")){
	    		holder.nameView.setText("申请与通知");
	    	}else{
	    		//查找该用户
				User user = WerlinkApplication.instance.getContacts().get(username);
				if(user == null) {
					user = WerlinkApplication.instance.getOtherContacts().get(username);
				}
				//本地缓存不存在，采用会话缓存
				if(user == null) {
					// The last message's uid, headpath and nick attributes fill a new User only
					// when uid is non-empty and is not the logged-in account; otherwise the User
					// stays blank.
					EMMessage lastMessage = conversation.getLastMessage();
					user = new User();
					if (lastMessage != null) {
						String uuid = lastMessage.getStringAttribute("uid", "");
						if (!uuid.equals(UserDataManager.getInstance().account)
								&&!uuid.equals("")) {
							user.uid = lastMessage.getStringAttribute("uid", "");
							user.headpath = lastMessage.getStringAttribute("headpath", "");
							user.setNick(lastMessage.getStringAttribute("nick", ""));
							user.setUsername(lastMessage.getStringAttribute("uid", ""));

							MainActivity.setContactHeader(user.uid, user);

							WerlinkApplication.instance.removeContact(user);
						}
					}
				}
				//头像为空时向服务器请求一次用户信息
				if(JsonResponseUtils.isEmpty(user.headpath) && !headpathRequested) {
					headpathRequested = true;
					UserDataManager.getInstance().searchUserInfo(username, new ConversationUserInfoCallback(this));
				}
				AvatarLoader.displayAvatar(username, user.headpath, holder.avatarView);
				// Name precedence is note, then nick, then username. For example, an empty note
				// with nick "Li" shows "Li", and an empty note and nick show the username.
				String rel = user.note;
				if(JsonResponseUtils.isEmpty(rel)) {
					rel = user.getNick();
				}
				String user_name = username;
				if(!JsonResponseUtils.isEmpty(rel)) {
					user_name = rel;
				}
				holder.nameView.setText(user_name);
	    	}
		}
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {

			// INVISIBLE rather than GONE keeps the badge's space in the row layout.
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// The preview text, the time and the failure mark are set only when the conversation has
		// messages.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();

			// The preview from describeMessage is passed through SmileTextUtils and set as
			// spannable text.
			holder.messageView.setText(SmileTextUtils.getSmiledText(getContext(), describeMessage(lastMessage,getContext())), TextView.BufferType.SPANNABLE);
			holder.messageView.setTextColor(Color.parseColor("#aaaaaa"));
			// Text previews keep the default color. Any other received type uses the highlight
			// color while the message is not acked and the unread count is above zero.
			if(lastMessage.getType() != EMMessage.Type.TXT) {
				if (lastMessage.direct == EMMessage.Direct.RECEIVE) {
					if(lastMessage.isAcked || conversation.getUnreadMsgCount() == 0) {
						holder.messageView.setTextColor(Color.parseColor("#aaaaaa"));
					} else {
						holder.messageView.setTextColor(Color.parseColor("#eb5310"));
					}
				}
			}

			holder.timeView.setText(TimeFormatter.format(new Date(lastMessage.getMsgTime())));
			// The failure mark appears only for a sent message whose status is FAIL.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}

		}

		// The listener captures position and tops as they were at bind time, and one instance
		// serves both buttons of the row.
		TopDeleteClickListener listener = new TopDeleteClickListener(position, tops);
		holder.deleteButton.setOnClickListener(listener);
		holder.topButton.setOnClickListener(listener);
		return convertView;
	}

	private class TopDeleteClickListener implements View.OnClickListener{
		private int topPosition;
		private int position;
		public TopDeleteClickListener(int position,int topPosition){
			this.position = position;
			this.topPosition = topPosition;
		}
		@Override
		public void onClick(View v) {
			// Tells the pin and delete buttons apart by view id.
			switch (v.getId()) {
			case R.id.top:
				// Pinning appends to topList, so after the rebuild the newest pin sits first;
				// unpinning removes the captured index. In both cases the list is saved and the
				// overriding notifyDataSetChanged reorders the rows.
				if(topPosition == -1){
					EMConversation conversation = displayedConversations.get(position);
					TopEmList temail = new TopEmList();
					temail.toChatUsername = conversation.getUserName();
					temail.oldPosition = position;
					topList.add(temail);
					EmListStorage.saveEmList(topList);
				}
				else
				{
					removeTopAt(topPosition);
					EmListStorage.saveEmList(topList);
				}
				notifyDataSetChanged();
				break;
			case R.id.delete:
				// Delete unpins the username, deletes the conversation through EMChatManager and
				// the invite messages stored for that username, then drops it from both lists so a
				// later rebuild does not bring it back.
				EMConversation tobeDeleteCons = displayedConversations.get(position);
				String username = tobeDeleteCons.getUserName();
				removeTop(username);
				EmListStorage.saveEmList(topList);
				//删除此会话
				EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), true);
				InviteMessageDao inviteMessgeDao = new InviteMessageDao(activity);
				inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
				displayedConversations.remove(tobeDeleteCons);
				conversations.remove(tobeDeleteCons);
				((MainActivity)activity).updateUnreadBadge();
				// This calls the base method directly; the count comes from the source list, so the
				// conversation leaves it too.
				ConversationAdapter.super.notifyDataSetChanged();
				break;
			}

		}

	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String describeMessage(EMMessage message, Context context) {
		// Location, image, voice and video messages get fixed strings. Text messages give either
		// the choice title or the body text. Any other type is logged and yields an empty string.
		String ret = "";
		switch (message.getType()) {
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				ret =  "[位置]";
			}else{
				ret =  "[位置]";
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			ret = getResString(context, R.string.picture);
			break;
		case VOICE:
			ret =  getResString(context, R.string.voice);
			break;
		case VIDEO:
			ret = getResString(context, R.string.video);
			break;
		case TXT: {
			// BaseChatHelper.getInstance() must return a ChatHelper here, or the cast throws
			// ClassCastException.
			if(((ChatHelper) BaseChatHelper.getInstance()).isChoiceMessage(message)) {
				ret = ((ChatHelper) BaseChatHelper.getInstance()).getChoiceTitle(message);
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				ret =  txtBody.getMessage();
			}
		}
		break;
		default:
			EMLog.e(TAG, "unknow type");
			ret = "";
			break;
		}
		return ret;
	}

	/**
	 * Reads a string resource through the given context.
	 */
	String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}



	@Override
	public void notifyDataSetChanged() {
		// Rebuilds the displayed copy from the source list, then moves each pinned conversation
		// found to index 0 in topList order, so the last pin ends first. For example, topList [A,
		// B] over [X, A, B] gives [A, X, B] and then [B, A, X]. Pinned names with no matching
		// conversation are skipped.
		super.notifyDataSetChanged();
		displayedConversations.clear();
		displayedConversations.addAll(conversations);
		if(displayedConversations != null && displayedConversations.size() != 0){
			for(int i =0;i<topList.size();i++){
				EMConversation toTopConver = findConversation(topList.get(i).toChatUsername);
				if(toTopConver != null)
				{
					displayedConversations.remove(toTopConver);
					displayedConversations.add(0, toTopConver);
				}
			}
		}
		listView.dismissItems();
	}

	/**
	 * Linear search of the displayed copy by username. It returns null when nothing matches, and
	 * also at the first null entry it meets; toChatUsername must be non-null because equals is
	 * called on it.
	 */
	public EMConversation findConversation(String toChatUsername) {
		int length = displayedConversations.size();
		for(int i =0;i<length;i++){
			EMConversation conTemp = displayedConversations.get(i);
			if(conTemp == null){
				return null;
			}else{
				if(toChatUsername.equals(conTemp.getUserName())){
					return displayedConversations.get(i);
				}
			}
		}
		return null;
	}


	/**
	 * Removes only the first matching pin, and does nothing when the username is not pinned.
	 */
	public void removeTop(String username){
		int i = indexOfTop(username);
		if(i != -1){
			topList.remove(i);
		}
	}

	/**
	 * There is no range check here, so an index outside topList throws IndexOutOfBoundsException.
	 */
	public void removeTopAt(int position){
		topList.remove(position); 
	}

	/**
	 * Returns the first index whose toChatUsername equals the name, or -1. Stored names must be
	 * non-null because equals is called on them.
	 */
	public int indexOfTop(String username){
		for(int i = 0;i<topList.size();i++){
			if(topList.get(i).toChatUsername.equals(username)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs once per inflated row.
	 */
	private static class ViewHolder {
		/** 和谁的聊天记录 */
		TextView nameView;
		/** 消息未读数 */
		TextView unreadView;
		/** 最后一条消息的内容 */
		TextView messageView;
		/** 最后一条消息的时间 */
		TextView timeView;
		/** 用户头像 */
		ImageView avatarView;
		/** 最后一条消息的发送状态 */
		View stateView;


		/** 置顶会话  或者  取消置顶 */
		Button topButton;
		Button deleteButton;
		LinearLayout itemLayout;
	}
	
	/**
	 * 根据用户名，从该用户最后发送的消息中获取头像并显示
	 * */
	public void showAvatarFromMessages(List<EMMessage> msgs, String username, ImageView avatarView) {
		// Walks backward from the end of the list and shows the avatar of the first message sent
		// by username, then stops. With no such message the view is left unchanged.
		for(int i = msgs.size() - 1; i >= 0; i-- ){
			EMMessage msg = msgs.get(i);
			if(msg.getFrom().equals(username)) {
				AvatarLoader.displayMessageAvatar(getContext(), msg, avatarView);
				return; 
			}
		}
	}
	
	/**
	 * Read and set in getView around the user info lookup; it is package-visible, so other classes
	 * in this package can reach it.
	 */
	boolean headpathRequested = false;
}
