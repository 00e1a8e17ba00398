/*
 * Drop-down menu with three rows: add a friend, open the contact list and create a group. The
 * constructor inflates the layout, makes this object the click listener of all three rows and
 * sizes the window to the full display width. showOrDismiss toggles the menu below an anchor and
 * refreshes the new-contact dot from MainActivity.hasPendingInvite each time it opens. Add-friend
 * falls back to ChatLauncher.loginIfNetworkAvailable when the chat connection is down, contacts
 * leaves its connection check to ChatLauncher, and every row click closes the menu afterwards.
 */
package com.sybetor.welink.chat.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.chat.ui.activity.AddContactActivity;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;

/**
 * 更多选项的下拉窗口
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	
	private View popupView;
	private RelativeLayout addFriendItem;
	private RelativeLayout contactsItem;
	private RelativeLayout createGroupItem;
	//新朋友提示点点
	private ImageView contactRedDot;

	
	public MorePopupWindow(Activity activity){
		this.activity = activity;
		popupView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.more_popup_dialog, null);
		addFriendItem = (RelativeLayout) popupView.findViewById(R.id.add_friend);
		// 联系人列表
		contactsItem = (RelativeLayout) popupView
				.findViewById(R.id.contacts);
		// 创建群组
		createGroupItem = (RelativeLayout) popupView
				.findViewById(R.id.create_groups);
		//新朋友提示点点
		contactRedDot=(ImageView) popupView.findViewById(R.id.pop_contact_hongdian);
		
		addFriendItem.setOnClickListener(this);
		contactsItem.setOnClickListener(this);
		createGroupItem.setOnClickListener(this);
		
		// Width in pixels of the default display, so the menu spans the screen whatever the
		// anchor's size.
		int width=activity.getWindowManager().getDefaultDisplay().getWidth();
		
		setContentView(popupView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with the background drawable set below, so a touch
		// outside the menu closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.gray)));
	}
	
	/**
	 *POP窗口显示/隐藏控制
	 */
	public void showOrDismiss(View anchor){
		if(!this.isShowing()){
		
			// The anchor's declared layout width becomes the horizontal offset, so with a fixed
			// width the menu is shifted right by that many pixels.
			int xpos = anchor.getLayoutParams().width;
 
			this.showAsDropDown(anchor, xpos, 0);
			// The dot is set only when the menu opens, so an invite that arrives while it is open
			// shows on the next opening.
			if(MainActivity.hasPendingInvite){
				contactRedDot.setVisibility(View.VISIBLE);
			}else{
				contactRedDot.setVisibility(View.INVISIBLE);
			}
		}else{
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_friend:
			// Only this row checks the connection itself; without one it starts a login instead,
			// and the menu still closes.
			if(EMChatManager.getInstance().isConnected()){
				// 点击添加好友,开启添加好友页面
				activity
						.startActivity(new Intent(activity, AddContactActivity.class));
			}else{
				ChatLauncher.loginIfNetworkAvailable(activity);
			}

			dismiss();	

			break;
		case R.id.contacts:
			ChatLauncher.startActivityIfConnected(activity,new Intent(activity,ContactlistActivity.class));
			dismiss();
			break;
		case R.id.create_groups:
			// 创建群组
			activity.startActivity(new Intent(
						activity, SendChatGroupActivity.class));
			dismiss();		
			break;
		}
	}
}
