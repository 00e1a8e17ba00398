package com.sybetor.welink.chat.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.utils.AvatarLoader;
import com.sybetor.welink.chat.applib.database.InviteMessageDao;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.ui.widget.SlideView;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.List;

/**
 * 申请与通知adapter
 * 
 */
public class InviteMessageAdapter extends ArrayAdapter<InviteMessage> implements SlideView.OnSlideListener {

	Context context;
	InviteMessageDao dao;
	/**
	 * The only slide row allowed to stay open. When another row changes state, this one is closed.
	 */
	private SlideView selectedSlide;
	/**
	 * This is the same list object given to ArrayAdapter, so removing from it changes the rows
	 * shown after notifyDataSetChanged.
	 */
	List<InviteMessage> messages;


	public InviteMessageAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		dao = new InviteMessageDao(context);
		this.messages = objects;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Recycled rows are always SlideViews, because this method only ever returns SlideViews.
		SlideView slideView = (SlideView) view;
		final InviteViewHolder holder;
		if (slideView == null) {
			slideView = new SlideView(getContext());
			View itemView = View.inflate(context, R.layout.row_invite_msg, null);
			slideView.setContentView(itemView);
			holder = new InviteViewHolder();
			holder.avatar = (ImageView) slideView.findViewById(R.id.avatar);
			holder.reasonView = (TextView) slideView.findViewById(R.id.message);
			holder.nameView = (TextView) slideView.findViewById(R.id.name);
			holder.actionButton = (Button) slideView.findViewById(R.id.user_state);
			holder.groupLayout = (LinearLayout) slideView.findViewById(R.id.ll_group);
			holder.groupNameView = (TextView) slideView.findViewById(R.id.tv_groupName);
			holder.contentHolder = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(this);
			// The holder is stored as the tag so that recycled rows skip the findViewById lookups.
			slideView.setTag(holder);
		} else {
			holder = (InviteViewHolder) slideView.getTag();
		}
		Resources resource = context.getResources();
		final String friendAgreedText = resource.getString(R.string.Has_agreed_to_your_friend_request);
		final String agreeText = resource.getString(R.string.agree);
		final String friendRequestText = resource.getString(R.string.Request_to_add_you_as_a_friend);
		final String groupApplyText = resource.getString(R.string.Apply_to_the_group_of);
		final String agreedText = resource.getString(R.string.Has_agreed_to);
		final String refusedText = resource.getString(R.string.Has_refused_to);
		final String waitText = resource.getString(R.string.wait);

		// The grey colour is reset on every bind, because a recycled row may still carry the white
		// set for a pending request.
		holder.actionButton.setTextColor(Color.parseColor("#cbcbcb"));
		final InviteMessage msg = getItem(position);
		// Closing on every bind means a recycled view never appears slid open for a different
		// message.
		msg.slideItem = slideView;
		msg.slideItem.close();
		// The listener captures the bind-time position, and the removal uses it as the list index.
		holder.contentHolder.setOnClickListener(new RemoveInviteClickListener(this, position, msg));
		if (msg != null) {

			if (msg.getGroupId() != null) { // 显示邀请消息的Groupid
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameView.setText(msg.getGroupName());
			} else {
				holder.groupLayout.setVisibility(View.GONE);
			}

			final User user = msg.user;
			// Contacts are looked up by uid, or by username when uid is null.
			String hx_name_v = user.uid;
			if (hx_name_v == null) {
				hx_name_v = user.getUsername();
			}

			// These defaults apply only when the invite has no user.
			String header = "";
			String nick = "无名氏";
			if (user != null) {
				header = user.headpath;
				nick = user.getNick();
			}

			// A cached contact's head path overrides the one stored with the invite.
			User contact = (User) WerlinkApplication.instance.getOtherContacts().get(hx_name_v);
			if (contact != null)
				header = contact.headpath;
			AvatarLoader.showAvatar(nick, header, holder.avatar);

			String name = AvatarLoader.getDisplayName(user);
			holder.nameView.setText(name);
			holder.reasonView.setText(msg.getReason());

			// 设置邀请信息状态
			if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
				// An accepted request shows a disabled, background-less button, and the reason
				// view is hidden.
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.reasonView.setText(friendAgreedText);
				holder.reasonView.setVisibility(View.GONE);
				holder.actionButton.setText(agreedText);
				holder.actionButton.setBackgroundDrawable(null);
				holder.actionButton.setEnabled(false);

			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) { // 接受邀请
				// Only pending friend invites and group applications get an enabled accept button.
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setEnabled(true);
				holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
				holder.actionButton.setText(agreeText);
				if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
					// A friend invite gets default text when its reason is blank. A group
					// application gets it only when the reason is empty, e.g. groupApplyText followed by the
					// group name.
					if (JsonResponseUtils.isBlank(msg.getReason())) {
						holder.reasonView.setText(friendRequestText);
					}
				} else {
					if (TextUtils.isEmpty(msg.getReason())) {
						holder.reasonView.setText(groupApplyText + msg.getGroupName());
					}
				}
				// The listener is set only here. Other states disable the button, so a recycled
				// listener never fires there.
				holder.actionButton.setOnClickListener(new AgreeClickListener(this, holder, msg));
			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
				holder.actionButton.setText(agreedText);
				holder.actionButton.setBackgroundDrawable(null);
				holder.reasonView.setVisibility(View.GONE);
				holder.actionButton.setEnabled(false);
			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
				holder.actionButton.setText(refusedText);
				holder.actionButton.setBackgroundDrawable(null);
				holder.actionButton.setEnabled(false);
			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.WAIT) {
				holder.actionButton.setText(waitText);
				holder.reasonView.setVisibility(View.GONE);
				holder.actionButton.setBackgroundDrawable(null);
				holder.actionButton.setEnabled(false);
			}
		}
		return slideView;
	}

	/**
	 * The refusal runs on its own thread, and the caller does not wait for it.
	 */
	final void refuseInvitation(String uid) {
		new RefuseInvitationThread(this, uid).start();

	}

	/**
	 * Shows a progress dialog that outside touches cannot cancel, then works on a new thread.
	 * Whichever runnable finishes dismisses the dialog.
	 */
	void acceptInvitation(final Button button, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(context);
		Resources resource = context.getResources();
		final String agreeingText = resource.getString(R.string.Are_agree_with);
		final String agreedText = resource.getString(R.string.Has_agreed_to);
		resource.getString(R.string.Agree_with_failure);
		pd.setMessage(agreeingText);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new AcceptInviteRunnable(this, msg, pd, button, agreedText)).start();
	}

	@Override
	public void onStateChanged(View view, int state) {
		if (selectedSlide != null && selectedSlide != view) {
			selectedSlide.close();
		}

		// remember the slide that reached state 3
		if (state == 3) {
			selectedSlide = (SlideView) view;
		}
	}

	/**
	 * Child views of one invite row, cached as the SlideView's tag.
	 */
	static class InviteViewHolder {
		ImageView avatar;
		TextView reasonView;
		TextView nameView;
		Button actionButton;
		LinearLayout groupLayout;
		TextView groupNameView;
		ViewGroup contentHolder;

		private InviteViewHolder() {
		}
	}

}
