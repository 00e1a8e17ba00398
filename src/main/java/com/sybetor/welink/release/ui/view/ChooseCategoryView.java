/*
 * Lets the user pick a second-level category under a named top-level one and shows the matching
 * editor view. The constructor looks up that category on AppExecutors.EXECUTOR through
 * CategoryLoadTask. When the lookup finishes, the task adds one view to rl_all, picked by
 * comparing the category name with fixed literals. Each of those views gets the same
 * attribute-change listener: the caller's, or a ChooseCategoryViewListener built on this view. The
 * static parseList helper joins tag strings with hyphens.
 */
package com.sybetor.welink.release.ui.view;

import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.ReleaseMarker;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;
import java.util.Map;

@DbColumn(index = R.layout.view_choose_category)
public class ChooseCategoryView extends BaseView { 
	@DbColumn(index = R.id.rl)
	private RelativeLayout rl_all;
	private String categoryName;
	// 各分类对应的视图
	private CategoryEstateView eastateView;
	private ChooseCategoryPostview postView;
	private CategoryInterestView interestView;
	private CategoryLogisticsView logisticsView;
	private CategoryHelpView helpView;
	private CategoryTravelView travelView;
	private CategoryFriendView friendView;
	boolean isAttention = false;

	@ReleaseMarker
	private CategoryLoadTask task;
	private ChooseCategoryPostview.OnAttributeChangeListener onAttrChangeListener;
	
	Category category; // 一级分类

	public ChooseCategoryView(BaseActivity activity, String categoryName, boolean isAttention, ChooseCategoryPostview.OnAttributeChangeListener onAttrChangeListener) {
		super(activity);
		this.categoryName = categoryName; 
		this.isAttention = isAttention;
		// A null listener from the caller is swapped for a default listener that wraps this view,
		// so the sub-views below never get a null listener.
		if(onAttrChangeListener == null){
			this.onAttrChangeListener = new ChooseCategoryViewListener(this);
		}else{
			this.onAttrChangeListener = onAttrChangeListener;
		} 
		// 开始加载一级分类的所有二级分类
		task = new CategoryLoadTask();
		// The lookup starts as soon as the object is built. The shared category field is written
		// on a worker thread and only read later in onPostExecute, after doInBackground has
		// returned.
		task.executeOnExecutor(AppExecutors.EXECUTOR, categoryName);
	}

	@Override
	protected void init() {
		super.init(); 
	}

	@Override
	protected void setListener() {
		super.setListener(); 
	}

	private class CategoryLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// 获取内容
			String text = loadCategory(params);
			return text;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			showCategoryView(result);  
		}

		/**
		 * Only params[0] is read. The name is returned unchanged so that onPostExecute can choose
		 * a view from it, and the looked-up result goes into the outer category field instead.
		 */
		protected String loadCategory(String[] params) {
			String category_name = params[0];
			category = CategoryDao.getInstance().getTopCategory(category_name);
			return category_name;
		}

		protected void showCategoryView(String category_name) { 
			LogUtils.logInfo(category_name);
			// Six names each have a dedicated view. Any other name, including one not in this
			// list, falls through to the generic ChooseCategoryPostview.
			if("物流".equals(category_name)){
				logisticsView = new CategoryLogisticsView((BaseActivity)context, category,onAttrChangeListener);
				rl_all.addView(logisticsView.getShowView());
			} else if("房产".equals(category_name)){
				eastateView = new CategoryEstateView((BaseActivity)context, category,onAttrChangeListener);
				rl_all.addView(eastateView.getShowView());
			} else if("求助".equals(category_name)){
				helpView = new CategoryHelpView((BaseActivity)context,category,onAttrChangeListener);
				rl_all.addView(helpView.getShowView());
			} else if("酒店旅游".equals(category_name)){
				travelView = new CategoryTravelView((BaseActivity)context,category,onAttrChangeListener);
				rl_all.addView(travelView.getShowView());
			} else if("交友".equals(category_name)){
				friendView = new CategoryFriendView((BaseActivity)context,category,onAttrChangeListener);
				rl_all.addView(friendView.getShowView());
			} else if("兴趣".equals(category_name)){
				interestView = new CategoryInterestView((BaseActivity)context,category,onAttrChangeListener);
				rl_all.addView(interestView.getShowView());
			}else{
				//获取第一个二级分类
				Map.Entry<String, Category> entry = category.getCategorys().entrySet().iterator().next();
				Category tempCategory = entry.getValue();
				postView = new ChooseCategoryPostview((BaseActivity)context, category,tempCategory); 
				postView.setCategoryTwo(tempCategory);
				postView.setOnAttributeChangeListener(onAttrChangeListener);  
				rl_all.addView(postView.getShowView());
			}
		}

	} 
	
	/**
	 * Returns the tags joined by "-". For example, ["a","b"] builds "a-b-", then the last
	 * character is cut off, giving "a-b". A null or empty list gives "".
	 */
	public static String parseList(List<String> tags) {
		StringBuilder sb = new StringBuilder();
		String tag_string = "";
		if (tags != null && tags.size() > 0) {
			for (String tag : tags) {
				sb.append(tag);
				sb.append("-");
			}

			// Removes the trailing separator left by the loop. This is only reached when at least
			// one tag was appended, so length minus one is never negative.
			tag_string = sb.substring(0, sb.length() - 1);
		}
		return tag_string;
	} 
}
