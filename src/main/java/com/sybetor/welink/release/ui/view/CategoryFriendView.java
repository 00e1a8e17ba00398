/*
 * Lets the user pick a sub-category of category from nineteen text views and reports the pick,
 * with its path of names, to the attribute listener. The constructor starts a background task that
 * asks CategoryDao to load sub-categories for each direct child of category while a loading dialog
 * shows. It then gives one shared click listener to every text view. click maps the tapped label
 * onto category's child map to find the chosen category.
 */
package com.sybetor.welink.release.ui.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.view_category_friend)
public class CategoryFriendView extends BaseView {
    private Category category;
    private ChooseCategoryPostview.OnAttributeChangeListener onAttributeChangedListener;
    private List<String> allCategoryName;
    private View.OnClickListener listener;

    public CategoryFriendView(BaseActivity context, Category category,
                              ChooseCategoryPostview.OnAttributeChangeListener onAttributeChangedListener) {
        super(context);

        this.category = category;
        this.onAttributeChangedListener = onAttributeChangedListener;
        allCategoryName = new ArrayList<String>();

        // The task shows and dismisses the loading dialog on the main thread; only the loading
        // loop runs on AppExecutors.executor.
        new LoadCategoriesTask().executeOnExecutor(AppExecutors.executor);
        // One listener instance serves all nineteen text views.
        listener = new CategoryFriendClickListener(this);
        getShowView().findViewById(R.id.tv1).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv2).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv3).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv4).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv5).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv6).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv7).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv8).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv9).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv10).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv11).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv12).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv13).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv14).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv15).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv16).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv17).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv18).setOnClickListener(listener);
        getShowView().findViewById(R.id.tv19).setOnClickListener(listener);
    }

    /**
     * The tapped view must be a TextView, since its text selects the category. 征婚 and 浪漫邂逅 are
     * looked up directly among category's children, and any other text is looked up under 浪漫邂逅.
     * For example, text X gives the path [category name, 浪漫邂逅, X].
     */
    public void click(View view) {
        Category filnalCategory;
        String text = ((TextView) view).getText().toString();
        // The same list object is cleared and refilled on every click, so a listener that keeps it
        // will see its contents change on the next tap.
        allCategoryName.clear();
        allCategoryName.add(category.getName());
        if (text.equals("征婚")) {
            allCategoryName.add(text);
            filnalCategory = category.getCategorys().get("征婚");
        } else if (text.equals("浪漫邂逅")) {
            allCategoryName.add("浪漫邂逅");
            filnalCategory = category.getCategorys().get("浪漫邂逅");
        } else {
            allCategoryName.add("浪漫邂逅");
            allCategoryName.add(text);
            // Requires both the 浪漫邂逅 child and the tapped text as a key under it.
            filnalCategory = category.getCategorys().get("浪漫邂逅").getCategorys().get(text);
        }
        // Without a listener, the selection is worked out and then dropped.
        if (onAttributeChangedListener != null) {
            onAttributeChangedListener.onAttributeChanged(filnalCategory, true, allCategoryName);
        }
    }

    private class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            DialogUtils.showLoading(context, "加载", "正在加载...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            CategoryDao categoryDao = CategoryDao.getInstance();
            // Walks only category's direct children and hands each one to loadSubCategories.
            for (Map.Entry<String, Category> entry : category.getCategorys().entrySet()) {
                Category subCategory = entry.getValue();
                categoryDao.loadSubCategories(subCategory);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtils.dismissLoading();
        }

    }

}
