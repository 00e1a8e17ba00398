/*
 * Reports a tapped travel subcategory as a leaf. The label comes from the owner's str_two array at
 * the tapped position, not from a view tag, so position must be a valid index into that array. The
 * path and the looked-up child are logged before the listener is called.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.utils.LogUtils;

class CategoryTravelItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryTravelView owner;

	CategoryTravelItemClickListener(
			CategoryTravelView CategoryTravelView) {
		this.owner = CategoryTravelView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		owner.allCategoryName.clear();
		owner.allCategoryName.add(owner.category.getName());
		owner.allCategoryName.add(owner.str_two[paramInt]);
		Category nextCategory = (Category) owner.category.getCategorys()
				.get(owner.str_two[paramInt]);
		LogUtils.logInfo("str_two[position]：" + owner.str_two[paramInt]);
		LogUtils.logInfo("nextCategory：" + nextCategory);
		owner.onAttrChangedListener.onAttributeChanged(nextCategory, true,
				owner.allCategoryName);
	}
}
