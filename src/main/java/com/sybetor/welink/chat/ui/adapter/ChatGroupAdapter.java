package com.sybetor.welink.chat.ui.adapter;

import android.content.Context;

import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity.Guser;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;

import java.util.List;

/**
 * The friend picker of "start a group chat": SendChatGroupAdapter, which also tells the screen to
 * clear its search once a friend has been picked or dropped.
 */
public class ChatGroupAdapter extends SendChatGroupAdapter implements SendChatGroupAdapter.SelectionChangeListener {

	public interface SearchClearedListener {
		void onSearchCleared();
	}

	private SearchClearedListener searchClearedListener;

	public ChatGroupAdapter(List<Guser> guests, Context context, MyHorizontalScroll mhs, List<String> selectedUids) {
		super(guests, context, mhs, selectedUids);
		// Registered on itself, so every pick or drop reaches onSelectionChanged.
		setListener(this);
	}

	public void setSearchClearedListener(SearchClearedListener listener) {
		searchClearedListener = listener;
	}

	@Override
	public void onSelectionChanged() {
		if (searchClearedListener != null)
			searchClearedListener.onSearchCleared();
	}

	/** Unchecks the friend whose head was tapped away in the member strip. */
	public void unselect(String username) {
		for (Guser g : guests) {
			// A null username matches nobody; 0 marks the friend unchecked.
			if (username != null && username.equals(g.getUsername()))
				g.select = 0;
		}
		notifyDataSetChanged();
	}
}
