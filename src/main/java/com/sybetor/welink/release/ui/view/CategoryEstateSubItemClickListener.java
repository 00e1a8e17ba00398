/*
 * Reports a tapped second-level estate row as a leaf, keyed by its holder label. The owner's
 * two-entry name path and its change listener are updated only when the lookup finds a category.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryEstateSubItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryEstateView owner;

	CategoryEstateSubItemClickListener(CategoryEstateView CategoryEstateView) {
		this.owner = CategoryEstateView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int paramInt, long paramLong) {
		CategoryEstateView.CategoryTwoAdapter.CategoryTwoViewHolder getViewhandler 
		= (CategoryEstateView.CategoryTwoAdapter.CategoryTwoViewHolder) view
				.getTag();
		// A label with no matching key gives a null category, and the tap is ignored.
		Category nextCategory = (Category) owner.category.getCategorys().get(
				getViewhandler.text);
		// Returning before the path is cleared leaves the previous selection path untouched.
		if (nextCategory == null) {
			return;
		}
		owner.allCategoryName.clear();
		owner.allCategoryName.add(owner.category.getName());
		owner.allCategoryName.add(getViewhandler.text);
		if (owner.onAttrChangedListener != null) {
			owner.onAttrChangedListener.onAttributeChanged(nextCategory, true,
					owner.allCategoryName);
		}
	}
}
