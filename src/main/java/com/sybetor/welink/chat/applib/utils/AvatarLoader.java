package com.sybetor.welink.chat.applib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;

/**
 * Loads user head images into chat lists. A user without a head path shows the default head.
 */
public class AvatarLoader {

	private static DisplayImageOptions options;

	/**
	 * Built on first use and shared by every call; loading, failure and an empty uri all show the
	 * default head.
	 */
	private static DisplayImageOptions options() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.main_avatar)
					.showImageOnFail(R.drawable.main_avatar)
					.showImageForEmptyUri(R.drawable.main_avatar)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}

	/**
	 * Shows a head image. When headpath is empty the cached user of that name supplies it.
	 */
	public static void displayAvatar(String username, String headpath, ImageView imageView) {
		if (imageView == null)
			return;
		if (TextUtils.isEmpty(headpath) && !TextUtils.isEmpty(username) && WerlinkApplication.instance != null) {
			// every user known locally, friend or not
			User user = WerlinkApplication.instance.getOtherContacts().get(username);
			if (user != null)
				headpath = user.headpath;
		}
		if (TextUtils.isEmpty(headpath)) {
			// Cancel first: in a recycled row an earlier download for this view could otherwise
			// finish later and replace the default head.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.main_avatar);
		} else {
			ImageLoader.getInstance().displayImage(headpath, imageView, options());
		}
	}

	public static void loadAvatar(String username, String headpath, ImageView imageView) {
		displayAvatar(username, headpath, imageView);
	}

	/** Head image for a list row that only has a name and a path. */
	public static void showAvatar(String nick, String headpath, ImageView imageView) {
		// The nick is unused and no username is passed, so an empty headpath always gives the
		// default head without a contact lookup.
		displayAvatar(null, headpath, imageView);
	}

	/** The sender's head image as it travels in the message attribute "headpath". */
	public static void displayMessageAvatar(Context context, EMMessage message, ImageView imageView) {
		String headpath = message.getStringAttribute("headpath", "");
		displayAvatar(message.getFrom(), headpath, imageView);
	}

	/** Remark, else nick, else the username. */
	public static String getDisplayName(User user) {
		if (user == null)
			return "";
		String name = user.note;
		if (TextUtils.isEmpty(name))
			name = user.getNick();
		if (TextUtils.isEmpty(name))
			name = user.getUsername();
		if (TextUtils.isEmpty(name))
			name = user.uid;
		// uid may be null as well; the result is never null, at worst empty.
		return name == null ? "" : name;
	}
}
