/*
 * Handles taps in the logistics image grid the same way as the class list. The holder label picks
 * the child category, the shared path is reset to two entries, and the change listener, when
 * present, gets the category with isLeaf true.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryLogisticsSubItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryLogisticsView owner;

	CategoryLogisticsSubItemClickListener(
			CategoryLogisticsView CategoryLogisticsView) {
		this.owner = CategoryLogisticsView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		CategoryLogisticsView.ImageAdapter.ImageHolder getViewholder = (CategoryLogisticsView.ImageAdapter.ImageHolder) paramView
				.getTag();
		Category nextCategory = (Category) owner.category.getCategorys()
				.get(getViewholder.text);
		owner.allCategoryName.clear();
		owner.allCategoryName.add(owner.category.getName());
		owner.allCategoryName.add(getViewholder.text);
		if (owner.onAttrChangedListener != null) {
			owner.onAttrChangedListener.onAttributeChanged(nextCategory, true,
					owner.allCategoryName);
		}
	}
}
