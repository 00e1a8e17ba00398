/*
 * Entry screen for searching by category, with a one-choice category view, an area label and a
 * search box. Every tap goes through one CategoryClickListener: the search box opens Search_Words
 * with the currently selected area, back finishes the activity, and the area label starts
 * SelectAreaEntranceActivity for a result. The chosen area is kept in the static selectedArea, set
 * from the label at start and replaced in onActivityResult. Location is requested through
 * LocationScheduler with a CityLocationListener.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.map.domain.LocationScheduler;
import com.sybetor.welink.map.domain.Position;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.ChooseOneCategoryView;
import com.sybetor.welink.release.ui.view.area2.activity.SelectAreaEntranceActivity;
import com.sybetor.welink.utils.DensityUtils;

@DbColumn(index = R.layout.activity_find_search_by_categories)
public class SearchByCategories extends BaseActivity implements
        View.OnClickListener {

    /** 所选择的  “area”*/
    public static String selectedArea;

    @DbColumn(index = R.id.searchKuang_searchByCategory)
    private RelativeLayout searchBox;

    @DbColumn(index = R.id.leimu_searchByCategory)
    private RelativeLayout categoryLayout;
    @DbColumn(index = R.id.showResult_searchByCategory)
    private LinearLayout resultLayout;
    @DbColumn(index = R.id.back_includeSearch)
    public ImageView backButton;
    @DbColumn(index = R.id.area_includeSearch)
    public TextView areaView;

    private CategoryClickListener clickListener;
    Position position;
    String TAG = "SearchByCategories";

    @Override
    protected void initData() {
        super.initData();
        // clickListener must exist before initViews, which registers it on three views; created
        // later, those views would get null.
        clickListener = new CategoryClickListener();
        initViews();
        requestLocation();
        // Read after the location request starts; the label text at this moment becomes the
        // initial selectedArea.
        selectedArea = areaView.getText().toString();
        // ChooseOneCategoryView builds its own view, which replaces whatever categoryLayout held;
        // choices go to CategorySelectListener.
        ChooseOneCategoryView categoryView = new ChooseOneCategoryView(this,
                false, new CategorySelectListener(this));
        View showView = categoryView.getShowView();
        categoryLayout.removeAllViews();
        categoryLayout.addView(showView);

    }

    private void requestLocation() {

        // Location results go to CityLocationListener, built with this activity.
        LocationScheduler.startAutoLocation(new CityLocationListener(this), this);
    }

    public class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent2 = null;
            switch (v.getId()) {
                case R.id.searchKuang_searchByCategory:
                    intent2 = new Intent(SearchByCategories.this,
                            Search_Words.class);
                    // Read from the static field at click time, so an area picked later in
                    // onActivityResult is passed along.
                    String areaSelected = SearchByCategories.selectedArea;
                    intent2.putExtra("areaSelected", areaSelected);
                    startActivity(intent2);
                    break;
                case R.id.back_includeSearch:
                    SearchByCategories.this.finish();
                    break;
                case R.id.area_includeSearch:
                    intent2 = new Intent(getApplicationContext(),
                            SelectAreaEntranceActivity.class);
                    intent2.putExtra("options", "省市");
                    // Started for a result with request code 10; the picked area comes back in the
                    // "area" extra.
                    startActivityForResult(intent2, 10);
                    break;
                default:
                    break;
            }
        }
    }

    public void initViews() {
        backButton.setOnClickListener(clickListener);
        areaView.setOnClickListener(clickListener);

        // setCompoundDrawables uses the drawable's own bounds, so they are set first to 13.6 by 7
        // dp converted to pixels; the triangle sits to the right of the area text.
        int width = DensityUtils.dip2px(getApplicationContext(), 13.6f);
        int heigth = DensityUtils.dip2px(getApplicationContext(), 7f);
        Drawable drawable = getResources().getDrawable(
                R.drawable.selector_find_search_titlebar_sanjiao);
        drawable.setBounds(0, 0, width, heigth);
        areaView.setCompoundDrawables(null, null, drawable, null);
        searchBox.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply updates both the static field and the label; any other result
        // leaves the area unchanged.
        if (resultCode == RESULT_OK) {
            selectedArea = data.getStringExtra("area");
            areaView.setText(selectedArea);

        }
    }
}
