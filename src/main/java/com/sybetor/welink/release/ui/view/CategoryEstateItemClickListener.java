/*
 * Turns a tap on an estate category row into a leaf selection. The row's holder label is looked up
 * among the owner's child categories, the owner's shared name path is rebuilt as parent name then
 * label, and the change listener, if one is set, receives both.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryEstateItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryEstateView owner;

	CategoryEstateItemClickListener(CategoryEstateView CategoryEstateView) {
		this.owner = CategoryEstateView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int position, long id) {
		CategoryEstateView.CategoryOneAdapter.CategoryOneViewHolder getViewholder = (CategoryEstateView.CategoryOneAdapter.CategoryOneViewHolder) view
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
