/*
 * When a first-level category is clicked, opens SearchCategoryTwo with the category name as
 * "oneCategory" and the static SearchByCategories.selectedArea as "areaSelected".
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;

import com.sybetor.welink.release.ui.view.ChooseOneCategoryView;

//--选择类目代理回调
			class CategorySelectListener implements ChooseOneCategoryView.OnOneCategoryClickListener {
	           final SearchByCategories activity;

	           CategorySelectListener(SearchByCategories activity) {
	               this.activity = activity;
	           }

	           public void onClick(String categoryName) {
	               Intent intent = new Intent(activity,SearchCategoryTwo.class);
	               intent.putExtra("oneCategory", categoryName);
	               // This reads the static field rather than an instance field, so it carries
	               // whatever value was last stored there, such as the city set by
	               // CityLocationListener.onStart.
	               intent.putExtra("areaSelected", SearchByCategories.selectedArea);
	               activity.startActivity(intent);
	           }

	       }
