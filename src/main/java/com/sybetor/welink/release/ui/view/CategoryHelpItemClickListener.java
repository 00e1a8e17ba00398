/*
 * Turns a tap on a help category row into a leaf selection. The holder label is looked up in the
 * owner's children, the shared path is reset to parent name and label, and the listener is told
 * only when one is set.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;

class CategoryHelpItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryHelpView owner;

	CategoryHelpItemClickListener(CategoryHelpView CategoryHelpView) {
		owner = CategoryHelpView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		CategoryHelpView.HelpCategoryAdapter.ItemHolder getViewholder = (CategoryHelpView.HelpCategoryAdapter.ItemHolder) paramView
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
