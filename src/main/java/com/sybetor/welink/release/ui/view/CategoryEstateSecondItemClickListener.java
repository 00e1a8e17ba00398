/*
 * Reports a tapped row from the third-level estate grid as a leaf. Its holder label keys the
 * lookup in the owner's children, and the shared path becomes exactly two entries, parent name
 * then label. The path is rebuilt even when no listener is registered.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryEstateSecondItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryEstateView owner;

	CategoryEstateSecondItemClickListener(
			CategoryEstateView CategoryEstateView) {
		this.owner = CategoryEstateView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int paramInt, long paramLong) {
		CategoryEstateView.CategoryThreeAdapter.CategoryThreeViewHolder getViewholder = (CategoryEstateView.CategoryThreeAdapter.CategoryThreeViewHolder) view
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
