/*
 * Second-level category search screen. initData reads "oneCategory" and "areaSelected" from the
 * launching intent, puts the area and a drop-down arrow in the title bar, and puts a
 * ChooseCategoryView in the category layout. Tapping the area opens SelectAreaEntranceActivity for
 * a result, and a RESULT_OK reply replaces the area shown. Back finishes the screen.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.ChooseCategoryView;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;
import com.sybetor.welink.utils.DensityUtils;

@DbColumn(index = R.layout.activity_search_category_two)
public class SearchCategoryTwo extends BaseActivity{

	/**
	 * 基类方法
	 */
	@Override
	protected void initData() {
		super.initData();
		// The listener must exist before initTitleBar, because that method attaches it to the back
		// and area views; reversing the order would attach null.
		clickListener = new CategoryClickListener();
		initTitleBar();
		
		oneCategory = getIntent().getStringExtra("oneCategory");
		// Picking the last category level opens the search results (CategoryChosenListener).
		ChooseCategoryView chooseCategoryView = new 
				ChooseCategoryView(SearchCategoryTwo.this, oneCategory, false, 
						new CategoryChosenListener(SearchCategoryTwo.this));
		// Old children are cleared so only the freshly built category view is shown.
		categoryLayout.removeAllViews();
		categoryLayout.addView(chooseCategoryView.getShowView());
		
	}
	

	private void initTitleBar() {
		areaSelected = getIntent().getStringExtra("areaSelected");
		areaText.setText(areaSelected);
		// setCompoundDrawables draws a drawable with the bounds it already has, so the arrow is
		// given 13.6dp by 7dp converted to pixels before it is attached.
		int titleBSanW = DensityUtils.dpToPx(getApplicationContext(), 13.6f);
		int titleBSanH = DensityUtils.dpToPx(getApplicationContext(), 7f);
		Drawable areaSanjiao = getResources().getDrawable(R.drawable.
				selector_find_search_titlebar_sanjiao);
		areaSanjiao.setBounds(0, 0, titleBSanW, titleBSanH);
		areaText.setCompoundDrawables(null, null, areaSanjiao, null);
		
		backButton.setOnClickListener(clickListener);
		areaText.setOnClickListener(clickListener);
	
	}


	private class CategoryClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.back_includeSearch:
				finish();
				break;
			case R.id.area_includeSearch:
				intent = new Intent(getApplicationContext(), 
																SelectAreaEntranceActivity.class);
				intent.putExtra("options", "省市");
				// Request code 10 is sent, but onActivityResult checks only resultCode, so any
				// RESULT_OK reply updates the area.
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// On RESULT_OK the reply Intent is assumed to be non-null and to carry an "area"
			// extra.
			areaSelected = data.getStringExtra("area");
			areaText.setText(areaSelected);
		}
	}
	

	String areaSelected;
	private String oneCategory;
	String logTag5 = "SearchCategoryTwo";
	private CategoryClickListener clickListener;

	@DbColumn(index = R.id.back_includeSearch)
	private ImageView backButton;
	@DbColumn(index = R.id.leimu2_categoryTwo)
	private RelativeLayout categoryLayout;
	@DbColumn(index = R.id.area_includeSearch)
	private TextView areaText;
	
}
