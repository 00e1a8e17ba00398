/*
 * Lists the child categories of the given category in a ListView, one row per child, with each row
 * built by ItemInterestCategoryTwo. The constructor starts a background task on the app thread
 * pool. While a progress dialog is shown, that task loads each child's subcategories through
 * CategoryDao. When the task finishes, fillData() snapshots the children into list and attaches
 * the adapter. Until then, lv has no adapter and list is null.
 */
package com.sybetor.welink.release.ui.view;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兴趣娱乐分类对应的UI布局，用列表展示其下的二级分类
 * 
 */
@DbColumn(index = R.layout.view_category_interest)
public class CategoryInterestView extends BaseView{
	
	@DbColumn(index = R.id.lv)
	private ListView lv;
	private LinearLayout.LayoutParams lineParams;
	private LinearLayout.LayoutParams fengeParams;
	
	/** 某一类信息选择的一级二级分类 */
	private Category category;
	/** 接收属性变化的透传监听 */
    private ChooseCategoryPostview.OnAttributeChangeListener onAttributeChangeListener;
    /**
     * Null until fillData() runs; the adapter is created only after that, so getCount() never sees
     * it unset.
     */
    private List<Category> list;
    
    private InterestCategoryAdapter adapter ;
    
	public CategoryInterestView(BaseActivity activity, Category category,ChooseCategoryPostview.OnAttributeChangeListener onAttributeChangeListener) {
		super(activity);
		this.category  = category;
		this.onAttributeChangeListener = onAttributeChangeListener;
		lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		fengeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(activity,16));
		// Loading starts as soon as the view is constructed. lv must be bound by the time
		// onPostExecute() calls fillData().
		new LoadCategoriesTask().executeOnExecutor(AppExecutors.THREAD_POOL);
	}
	
	private void fillData() {
		// Copies the map's values once, in the map's iteration order. Entries added to the map
		// later do not appear until fillData() runs again.
		list = new ArrayList<Category>(category.getCategorys().values());
		adapter = new InterestCategoryAdapter();
		lv.setAdapter(adapter);
		
	}
	
	private class InterestCategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemInterestCategoryTwo holder = null;
			if(convertView == null) {
				// Each new row gets its own ItemInterestCategoryTwo, which supplies the row view
				// and is kept in the tag for reuse.
				holder = new ItemInterestCategoryTwo((BaseActivity) context, onAttributeChangeListener);
				convertView = holder.getShowView();
				convertView.setTag(holder);
			}else {
				holder = (ItemInterestCategoryTwo) convertView.getTag();
			}
			// The flag is true for every row except the last. For example, with four children,
			// positions 0 to 2 pass true and position 3 passes false.
			holder.fillData(list.get(position), position < list.size() - 1);
			return convertView;
		}
		
	}
	
	private class LoadCategoriesTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			DialogUtils.showProgressDialog(context, "加载", "正在加载...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			CategoryDao categoryDao = CategoryDao.getInstance();
			
			// Loads into each child Category object in place. fillData() later lists these same
			// objects, so rows see the loaded subcategories.
			for(Map.Entry<String, Category> entry : category.getCategorys().entrySet()) {
				Category tmp = entry.getValue();
				categoryDao.loadSubCategories(tmp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute() runs on the UI thread, which is where the dialog is closed and lv
			// gets its adapter.
			DialogUtils.dismissProgressDialog();
			fillData();
		}
		
	}

}
