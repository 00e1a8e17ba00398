/*
 * Opens ChooseAttributeActivity when a leaf category is chosen; non-leaf changes are ignored.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Intent;

import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.release.ui.activity.ChooseCategoryActivity;

import java.util.List;

class ChooseCategoryViewListener implements ChooseCategoryPostview.OnAttributeChangeListener {

	final ChooseCategoryView owner;

	ChooseCategoryViewListener(ChooseCategoryView chooseCategoryView) {
		this.owner = chooseCategoryView;
	}

	@Override
	public void onAttributeChanged(Category category, boolean isLeaf,List<String> allCategoryName) {
		if (isLeaf) {
			Intent intent = new Intent(owner.context,
					ChooseAttributeActivity.class);
			intent.putExtra("category", category);
			// cid carries the owner's own category name, not the chosen leaf's.
			intent.putExtra("cid", owner.category.getName());
			// The displayed path is joined from the chosen category's own names.
			intent.putExtra("allCategoryNames",
					ChooseCategoryActivity.joinCategories(category.getNames()));
			intent.putExtra("isAttention", owner.isAttention);
			owner.context.startActivity(intent);
		}
	}
}
