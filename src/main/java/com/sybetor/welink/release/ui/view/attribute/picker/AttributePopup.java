/*
 * Shows a full-screen picker popup over a list of strings. The user picks one value, up to three
 * values, or up to three values with an exclusive "不限" entry, and the result goes to a TextView
 * and a callback. show builds the popup, seeds the adapter's selection from the caller's list and
 * wires the listener classes in this package. AttributeAdapter holds the selection state, which
 * ItemClickListener changes and ConfirmClickListener reads. The static unlimitedChecked flag is
 * shared with ItemClickListener and reset at the start of every show call.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class AttributePopup {

	public static final int MODE_MULTI = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_UNLIMITED = 2;
	/**
	 * True while "不限" is in the selection; in MODE_UNLIMITED, ItemClickListener checks it to know
	 * it must drop that entry before adding another value.
	 */
	static boolean unlimitedChecked = false;

	/**
	 * items must be non-null, because getCount reads items.length. Any mode other than MODE_MULTI
	 * or MODE_UNLIMITED behaves as single choice. In the two multi modes the caller's list is
	 * assigned to the adapter itself, so taps add to and remove from that same list.
	 */
	public static void show(Context context, int mode, String[] items,
			final TextView resultView, List<String> selectedItems, String title, final SelectionListener callback) {
	    unlimitedChecked = false;
		// Used below to size the blank area at three tenths of this height, with integer division
		// first: 1925 / 10 = 192, and 192 * 3 = 576.
		int heightPixels = UserPrefs.getInstance().getActivityHeight();
		View contentView = View.inflate(context, R.layout.pop_pull_attribute,
				null);
		((TextView)contentView.findViewById(R.id.tv_title)).setText(title);
		// A focusable popup plus a focusable content view lets the back key reach
		// DismissKeyListener.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new DismissKeyListener(popupWindow));

		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		final AttributeAdapter adapter = new AttributeAdapter(items, context,
				mode);
		lv.setAdapter(adapter);

		View okBtn = contentView.findViewById(R.id.tv_ok);
		if (mode == MODE_MULTI) {
			if (selectedItems != null)
				adapter.selectedMulti = selectedItems;
		} else if(mode == MODE_UNLIMITED) {
		    if (selectedItems != null){
		        // Restores the exclusive-entry flag when the preset selection already holds "不限",
		        // so the first regular pick removes it.
		        if(selectedItems.contains("不限")){
		            unlimitedChecked = true;
		        }
                adapter.selectedMulti = selectedItems;		        
		    }
		} else {
			// Single mode uses only the first preset value; an empty list leaves nothing selected.
			if (selectedItems != null && selectedItems.size() > 0)
				adapter.selectedSingle = selectedItems.get(0);
		}
		lv.setOnItemClickListener(new ItemClickListener(mode, adapter, items));

		// Tapping the blank area closes the popup without reporting a selection.
		View blank = contentView.findViewById(R.id.v);
		blank.setOnClickListener(new PopupDismissListener(popupWindow));

		contentView.findViewById(R.id.tv_cancel).setOnClickListener(
				new CancelClickListener(popupWindow));

		okBtn.setOnClickListener(new ConfirmClickListener(mode, adapter, resultView,
              callback, popupWindow));

		// 空白区域占总高度的十分之三
		blank.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, heightPixels / 10 * 3));

		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * getItem and getItemId return placeholders, so the click listener looks values up by position
	 * in items.
	 */
	static class AttributeAdapter extends BaseAdapter {
		public String[] items;
		public String selectedSingle;
		public List<String> selectedMulti;
		private Context context;
		public int mode;
		/**
		 * Single mode only: the icon last shown as checked, hidden when another row is checked so
		 * just one tick shows.
		 */
		private ImageView lastCheckedIcon;

		public AttributeAdapter(String[] items, Context context, int mode) {
			this.items = items;
			this.context = context;
			this.mode = mode;
			if (mode == MODE_MULTI || mode == MODE_UNLIMITED) {
				selectedMulti = new ArrayList<String>();
			}
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Redraws each row's tick from the current selection on every bind, which is why
		 * notifyDataSetChanged clears stale ticks on other rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_pull_attribute, null);
				holder = new ItemHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			holder.label.setText(items[position]);
			holder.value = items[position];
			
			if (mode == MODE_MULTI || mode == MODE_UNLIMITED) {
				if (selectedMulti == null) {
				    updateCheckState(holder, false);
				} else if (selectedMulti.contains(items[position])) {
                    updateCheckState(holder, true);
				} else {
	                updateCheckState(holder, false);
				}
			} else {
				// selectedSingle is null before any choice and "" after a choice is cleared; both
				// count as no selection.
				if (JsonResponseUtils.isBlank(selectedSingle)) {
                    updateCheckState(holder, false);
				} else if (selectedSingle.equals(items[position])) {
				    updateCheckState(holder, true);
				} else {
		            updateCheckState(holder, false);
				}
			}

			return convertView;
		}

        /**
         * Changes only the given row's icon; other rows change only through lastCheckedIcon or a
         * later rebind.
         */
        public void updateCheckState(ItemHolder holder, boolean isCheck) {
            if(isCheck){
                if (mode == MODE_SINGLE) {
                    if (lastCheckedIcon != null) {
                        lastCheckedIcon.setVisibility(View.INVISIBLE);
                    }
                    lastCheckedIcon = holder.checkIcon;
                }
                
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setBackgroundResource(R.drawable.sel_check);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);                
            }
        }

		class ItemHolder {
			TextView label;
			ImageView checkIcon;
			String value;
		}
	}

	/**
	 * Called on confirm with the single value, or the multi values joined by "、".
	 */
	public interface SelectionListener {
		void onSelected(String value);
	}

}
