/*
 * Reports a tapped logistics class row as a leaf. The holder label selects the child category, and
 * the owner's shared name path is cleared and refilled with the parent name followed by that label
 * before the optional listener is notified.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryLogisticsItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryLogisticsView owner;

	CategoryLogisticsItemClickListener(
			CategoryLogisticsView CategoryLogisticsView) {
		this.owner = CategoryLogisticsView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int position, long id) {
		CategoryLogisticsView.ClassAdapter.ClassHolder getViewholder = (CategoryLogisticsView.ClassAdapter.ClassHolder) view.getTag();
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
