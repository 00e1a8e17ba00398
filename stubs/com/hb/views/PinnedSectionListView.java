// Stand-in for PinnedSectionListView (com.hb.views): a ListView whose adapter marks some item view types as
// section headers; the header of the section at the top of the list is drawn pinned over the top edge, pushed
// up by the next header as it arrives.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** Whether items of this view type are section headers to be pinned. */
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
			return false;
		}
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/**
	 * Only the pinned header is drawn here. The library also draws a shadow under it and turns
	 * taps on it into item clicks.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		// The section the first visible item belongs to.
		int section = -1;
		for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return; // no section yet, or its header sits fully in place already
		}
		View recycled = section == pinnedPosition ? pinnedView : null;
		pinnedView = adapter.getView(section, recycled, this);
		pinnedPosition = section;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());

		// The next header pushes the pinned one up as it reaches it.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					offset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
		pinnedView.draw(canvas);
		canvas.restoreToCount(save);
	}
}
