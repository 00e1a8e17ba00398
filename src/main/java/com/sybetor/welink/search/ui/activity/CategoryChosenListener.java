/*
 * Reacts to a category pick from ChooseCategoryPostview, and only when the pick is the last level.
 * It then joins the category's names into a dash-separated label, loads the category's attributes
 * through CategoryDao, and opens SearchResultActivity with the label, the activity's selected area
 * and the Category itself as extras.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.ui.view.ChooseCategoryPostview;

import java.util.List;

//-----类目选择监听
class CategoryChosenListener implements ChooseCategoryPostview.OnAttributeChangeListener {
    final SearchCategoryTwo activity;

    CategoryChosenListener(SearchCategoryTwo activity) {
        this.activity = activity;
    }

    public void onAttributeChanged(Category categor, boolean isLastOne, List<String> attributes) {
        if (isLastOne) {
            Log.d(activity.logTag5, "类目集合categoryNamesList--" + categor.getNames());
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < categor.getNames().size(); i++) {
                sBuilder.append(categor.getNames().get(i) + "-");
            }
            
            // Drops the trailing dash added by the loop, so names [A, B] give "A-B-" and then
            // "A-B". An empty name list makes the end index -1, which substring rejects with an
            // exception.
            String catelogry = sBuilder.toString().substring(0,
                    sBuilder.length() - 1);
            Log.d(activity.logTag5, catelogry);
            Intent intent = new Intent(activity,
                    SearchResultActivity.class);
            intent.putExtra("catelogry", catelogry);
            intent.putExtra("areaSelected", activity.areaSelected);
            intent.putExtra("category2", categor);
            
            CategoryDao dao = CategoryDao.getInstance();
			dao.loadAttributes(categor);
			
            activity.startActivity(intent);
        }
    }
}
