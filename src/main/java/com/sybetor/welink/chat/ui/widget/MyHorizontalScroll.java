package com.sybetor.welink.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybetor.welink.chat.applib.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked group members above a picker list: one head image per member, in the order
 * picked. Tapping a head removes that member and tells the change listener, so the list can
 * uncheck the row.
 */
public class MyHorizontalScroll extends HorizontalScrollView {
	private LinearLayout container;
	private final List<String> users = new ArrayList<String>();
	private final List<String> nicks = new ArrayList<String>();
	private final List<View> tags = new ArrayList<View>();
	private ChangeListener changeListener;
	private int tagSize;

	public MyHorizontalScroll(Context context) {
		super(context);
		init();
	}

	public MyHorizontalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tagSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics()));
		setHorizontalScrollBarEnabled(false);
	}

	/** Hears when a member is removed from the strip by a tap. */
	public interface ChangeListener {
		void onMemberRemoved(String username);
	}

	public void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}

	public void addMember(String username, String headpath, String nick) {
		if (username == null || users.contains(username))
			return;
		ImageView tag = new ImageView(getContext());
		tag.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tagSize, tagSize);
		lp.rightMargin = tagSize / 8;
		tag.setLayoutParams(lp);
		AvatarLoader.loadAvatar(username, headpath, tag);
		tag.setOnClickListener(new TagClickListener(this, username));
		users.add(username);
		nicks.add(nick == null ? username : nick);
		tags.add(tag);
		container.addView(tag);
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(FOCUS_RIGHT);
			}
		});
	}

	public void removeMember(String username) {
		int index = users.indexOf(username);
		if (index < 0)
			return;
		users.remove(index);
		nicks.remove(index);
		container.removeView(tags.remove(index));
	}

	/** A tap on a member's head: it leaves the selection. */
	void onTagClick(String username) {
		removeMember(username);
		if (changeListener != null)
			changeListener.onMemberRemoved(username);
	}

	public String[] getUsers() {
		return users.toArray(new String[users.size()]);
	}

	public String[] getUsersNick() {
		return nicks.toArray(new String[nicks.size()]);
	}
}
