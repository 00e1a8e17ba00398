/*
 * Builds the two-column picker for choosing where to post: the left list shows the second-level
 * categories of a given first-level category, and the right list shows one row per third-level
 * category of the selected second level, each with its fourth-level names. Picking a left row sets
 * categoryTwo and starts CategoryTwoLoadTask, which loads sub-categories off the UI thread,
 * rebuilds the right rows through parsCategory and reports the choice with fromUser false. Clicks
 * in the right list reach CategoryClickListener through tags set by ChooseCategoryPostviewItem; it
 * turns the tag into a Category, rewrites the name path in categoryNamesList and notifies the
 * OnAttributeChangeListener with fromUser true.
 */
package com.sybetor.welink.release.ui.view;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择发帖版块页面
 */
@DbColumn(index = R.layout.choose_category_postview)
public class ChooseCategoryPostview extends BaseView{
	/**左边显示二级版块的ListView*/
	@DbColumn(index = R.id.lv_category_two)
	private ListView listTwo;
	/**显示三级版块的ListView*/
	@DbColumn(index = R.id.lv_category_three)
	private ListView listThree;
	/**
	 * Containers for the two columns; the constructor sizes them to one third and two thirds of
	 * the window width.
	 */
	@DbColumn(index = R.id.rl_category_left)
	private RelativeLayout rl_left;
	@DbColumn(index = R.id.rl_category_right)
	private RelativeLayout rl_right;
	@DbColumn(index = R.id.pb)
	private ProgressBar progressBar;
	/**当前选中的二级版块*/
	public Category  categoryTwo;
	/**依赖的父版块*/
	private Category category;
	/**当前被点击的版块*/
	public Category currCategory;
	/**
	 * Snapshot of the parent's child-map keys taken in the constructor; left-list positions index
	 * into it, and it is not refreshed afterwards.
	 */
	private List<String> categoryNames;
	/**
	 * Rows of the right list as built by parsCategory: element 0 is null for the "all" row, and
	 * each later element holds a third-level name followed by its fourth-level names.
	 */
	private List<List<String>> categoryThrees;
	private CategoryTwoAdapter twoAdapter;
	private CategoryThreeAdapter threeAdapter;
	private OnAttributeChangeListener attrListener;
	private CategoryClickListener threeOnClickListener;
	private CategoryTwoLoadTask initCategoryTwoTask;
	private boolean isFirst;
	/**
	 * Name path of the current choice, from the first level down; it is rewritten by each click
	 * and by the load task, and the same instance is handed to the listener and returned by
	 * getCategoryList.
	 */
	private List<String>categoryNamesList=new ArrayList<String>();
	public TextView currChooseTv;
	public ChooseCategoryPostview(BaseActivity context,Category categoryOne,Category categoryTwo) {
		super(context);
		// Until something is clicked, the path is just the two levels passed in.
		categoryNamesList.add(categoryOne.getName());
		categoryNamesList.add(categoryTwo.getName());
		listTwo.setVerticalScrollBarEnabled(false);
		listThree.setVerticalScrollBarEnabled(false);
		//初始化发布广告选择分类页面的主图布局参数
		RelativeLayout.LayoutParams pawlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		getShowView().setLayoutParams(pawlp);
		this.categoryTwo=categoryTwo;
		this.category=categoryOne;
		this.currCategory=categoryTwo;
		categoryNames=new ArrayList<String>(categoryOne.getCategorys().keySet());
		// Integer division: a 1080px window gives 360 and 720, while a 1000px window gives 333 and
		// 666, leaving 1px unused.
		RelativeLayout.LayoutParams leftLp=new RelativeLayout.LayoutParams(UserPrefs.getInstance(context).getWindowWidth()/3, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams rightLp=new RelativeLayout.LayoutParams(UserPrefs.getInstance(context).getWindowWidth()/3*2, RelativeLayout.LayoutParams.MATCH_PARENT);
		rightLp.addRule(RelativeLayout.RIGHT_OF,R.id.rl_category_left);
		rl_left.setLayoutParams(leftLp);
		rl_right.setLayoutParams(rightLp);
		threeOnClickListener=new CategoryClickListener();
		twoAdapter=new CategoryTwoAdapter();
		listTwo.setAdapter(twoAdapter);
		listTwo.setOnItemClickListener(new CategoryTwoItemClickListener());
		threeAdapter=new CategoryThreeAdapter();
		// categoryThrees has to be filled before the right adapter is attached, because its
		// getCount reads this list.
		categoryThrees=parsCategory(categoryTwo);
		LogUtils.logInfo("设置右边数据适配器");
		listThree.setAdapter(threeAdapter);
	}
	@Override
	protected void init() {
		super.init();
	}
	@Override
	protected void setListener() {
		super.setListener();
	}
	private class CategoryTwoAdapter extends BaseAdapter{
		private AbsListView.LayoutParams itemLayoutParams;
		
		public CategoryTwoAdapter(){
			itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 48));
		}
		@Override
		public int getCount() {
			// The count comes from the parent's current child map while titles come from the
			// categoryNames snapshot, so the two must stay the same size.
			return category.getCategorys().size();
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
			CategoryTwoViewHolder viewHolder;
			if(convertView == null){
				convertView = View.inflate(context,R.layout.category_two_item,null);
				viewHolder = new CategoryTwoViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv);
				viewHolder.dividerView = (View) convertView.findViewById(R.id.v);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (CategoryTwoViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(categoryNames.get(position));
			// The divider is hidden only on the row whose name matches the selected second level,
			// which marks it as chosen; onPreExecute refreshes this adapter so the mark moves when
			// the choice changes.
			if(categoryNames.indexOf(categoryTwo.getName())==position){
				viewHolder.dividerView.setVisibility(View.GONE);
			}else{
				viewHolder.dividerView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		private class CategoryTwoViewHolder{
			TextView titleView;
			View dividerView;
		}
	}
	private class CategoryThreeAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return categoryThrees.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 0 holds null and becomes the "all" item, which does not read the list;
			// every other position is a normal third-level row.
			List<String> thirdCategory = categoryThrees.get(position);
			int type;
			if(position == 0){
				type = ChooseCategoryPostviewItem.ALL;
			}else {
				type = ChooseCategoryPostviewItem.NORMAL;
			}
			View view;
			if(type == ChooseCategoryPostviewItem.SPECIAL && thirdCategory.size() == 0){
				view = new View(context);
			}else{
				// A new item view is built on every call, and convertView is not reused.
				ChooseCategoryPostviewItem item=new ChooseCategoryPostviewItem((BaseActivity) context,type,thirdCategory,threeOnClickListener,
						ChooseCategoryPostview.this);
				view = item.getShowView();
				LogUtils.logInfo("当前条目"+position+"位置的行数："+item.getRowNum());
					
			}
			
			return view;
		}
	}
	private class CategoryClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			LogUtils.logInfo("三级或四级类目被点击了");
			LogUtils.logInfo("点击的是："+ v.getTag().toString());
			LogUtils.logInfo("点击控件设置的高度："+v.getLayoutParams().height+"点击控件的实际高度:"+v.getHeight());
			// Tags have the form level*name[*name], as set by ChooseCategoryPostviewItem; for
			// example "4*A*a1" splits into ["4","A","a1"] and selects fourth-level a1 under
			// third-level A of categoryTwo.
			String[] mes=v.getTag().toString().split("\\*");
			if(mes[0].equals("3")){
			   	//三级类目点击	
				currCategory=categoryTwo.getCategorys().get(mes[1]);
				categoryNamesList.clear();
				categoryNamesList.add(category.getName());
				categoryNamesList.add(categoryTwo.getName());
				categoryNamesList.add(currCategory.getName());
				if (attrListener != null) {
					attrListener.onAttributeChanged(currCategory, true,categoryNamesList);
				}
			} else if(mes[0].equals("4")){
				//四级类目点击
				currCategory = categoryTwo.getCategorys().get(mes[1]).getCategorys().get(mes[2]);
				if (attrListener != null) {
					// For a fourth-level choice the path comes from the category's own getNames,
					// and categoryNamesList is left unchanged.
					attrListener.onAttributeChanged(currCategory, true,currCategory.getNames());
				}
			}else if(mes[0].equals("2"))
			{
				//同级类目点击
				categoryNamesList.clear();
				// The "all" row selects categoryTwo itself, and the path goes back to two levels.
				categoryNamesList.add(category.getName());
				categoryNamesList.add(categoryTwo.getName());
				if (attrListener != null) {
					attrListener.onAttributeChanged(categoryTwo, true,categoryNamesList);
				}
			}
		}
	}
	/**发布类目改变监听*/
	public interface OnAttributeChangeListener{
		/**
		 * fromUser is true for clicks in the right list and false when the load task reports a new
		 * second-level choice; names is the path from the first level down.
		 */
		public void onAttributeChanged(Category category, boolean fromUser,List<String> names);
	}
	/**
	 * 将版本数据进行处理
	 * @param category
	 * @return
	 */
	private List<List<String>> parsCategory(Category category){
		// 取出三级版本map
		Map<String, Category> cMap = category.getCategorys();
		// cMap不能为空
		//再拆分，取出三级版本map下的项
		LogUtils.logInfo("getcMap的长度："+cMap.size());
		// This loop only logs each third-level entry; the returned rows are built by the loop
		// below.
		Iterator<String> iterator = cMap.keySet().iterator();
		while(iterator.hasNext()){
			String key=iterator.next();
			LogUtils.logInfo("该二级类目下三级类目："+key);
			LogUtils.logInfo("该三级类目的category是否为空："+cMap.get(key));
			LogUtils.logInfo("该三级类目下四级类目map是否为空："+(cMap.get(key).getCategorys()==null));
			
		}
		// For a categoryTwo with children A (children a1, a2) and B (no children), the result is
		// [null, [A, a1, a2], [B]], in the map's iteration order.
		List<List<String>> cList = new ArrayList<List<String>>();
		//在列表添加全部
		cList.add(null);
		//存放三级版本实例列表
		List<Category>three = new ArrayList<Category>(cMap.values());
		for(Category c : three){
			List<String> sList = new ArrayList<String>();//存字符串列表
			//获取三级版本标签下的四级版本实例集合
			List<Category> four =  new ArrayList<Category>(c.getCategorys().values());
			// four数组存在的情况下将三级类目全部取出
			if(four != null && four.size()!=0){
				LogUtils.logInfo("有四级类目三级类目："+c.getName());
				sList.add(c.getName());
				for(Category secCategory : four){
					sList.add(secCategory.getName());
				}
				cList.add(sList);
			}else{
				sList.add(c.getName());
				LogUtils.logInfo("没有四级类目三级类目："+c.getName());
				cList.add(sList);
			}
		}
		return cList;
	}
	public void setOnAttributeChangeListener(OnAttributeChangeListener listener){
		attrListener = listener;
	}
	
	/**
	 * 获取当前选择的类目名称集合
	 * @return
	 */
	public List<String> getCategoryList(){		
		// Returns the live list, which later clicks and loads clear and refill.
		return categoryNamesList;
	}
	/**
	 * 设置二级版块，导致两边版块的改变
	 * @param categoryChosnen
	 */
	public void setCategoryTwo(Category categoryChosnen){
		// The field is set before the task starts, so the adapter refresh in onPreExecute already
		// moves the selection mark.
		this.categoryTwo=categoryChosnen;
		
		initCategoryTwoTask = new CategoryTwoLoadTask();
		initCategoryTwoTask.execute(categoryChosnen);
	} 
	
	private class CategoryTwoItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Looks up the clicked row by name in the parent's map, using the same categoryNames
			// snapshot that the left adapter displays.
			currCategory=category.getCategorys().get(categoryNames.get(position));
			
			setCategoryTwo(currCategory);
		}
	}
	/**
	 * Runs in this order: onPreExecute on the UI thread shows progress and redraws the left list,
	 * prepareCategory runs in the background, then showCategoryThrees runs on the UI thread.
	 */
	private class CategoryTwoLoadTask extends AsyncTask<Category, Void, Void>{

		@Override
		protected Void doInBackground(Category... params) {
			return prepareCategory(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showCategoryThrees(result);
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			twoAdapter.notifyDataSetChanged();
		}
		protected Void prepareCategory(Category...params){
			currCategory=categoryTwo;
			LogUtils.logInfo("左边的二级类目点击了："+categoryTwo.getName());
			// Sub-categories are loaded from the DAO only when the category has no release
			// attributes yet; this happens off the UI thread, before showCategoryThrees rebuilds
			// the rows from categoryTwo.
			if (currCategory.getReleaseAttribute()==null||currCategory.getReleaseAttribute().size()==0) {
				CategoryDao.getInstance().loadSubCategories(currCategory);
			}
			// The path is reset to two levels, because any earlier third- or fourth-level choice
			// belonged to the previous second level.
			categoryNamesList.clear();
			categoryNamesList.add(category.getName());
			categoryNamesList.add(categoryTwo.getName());
			LogUtils.logInfo("当前选择的二级类目在集合中的位置："+categoryNames.indexOf(categoryTwo.getName()));
			return null;
		}
		protected void showCategoryThrees(Void result){
			//在主线程进行说有三级以下版块的加载
			if (attrListener != null) {
				// Listeners get fromUser false here, unlike from the click handlers.
				attrListener.onAttributeChanged(categoryTwo, false,categoryNamesList);
			}
			//重新对三、四级列表进行初始填充
			categoryThrees=parsCategory(categoryTwo);
			// The constructor always creates threeAdapter, so the usual path only refreshes the
			// existing adapter.
			if(threeAdapter == null){
				threeAdapter = new CategoryThreeAdapter();
				listThree.setAdapter(threeAdapter);
			}else{
				threeAdapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
		}
	}
}
