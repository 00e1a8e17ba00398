/*
 * Shows the help category's twelve subcategories as a grid of icon-and-label cells in the view
 * bound to gv. init() fills two parallel arrays of names and drawable ids, builds one shared size
 * for every cell, attaches the adapter and fixes the grid's height. setListener() attaches a click
 * listener that is given this view. The adapter reads the outer arrays by position, so the two
 * arrays must keep the same length and order.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助分类对应的UI布局，以九宫格展示其下的二级分类
 * 
 */
@DbColumn(index = R.layout.view_category_help)
public class CategoryHelpView extends BaseView{
	
	/**
	 * gv is used in init() and setListener() without a null check, so the annotation-bound view
	 * must be set before either runs.
	 */
	@DbColumn(index = R.id.lv)
	private GridView gv;

	/**
	 * Parallel to str_class: entry i is the icon for cell i. getCount() counts only str_class, so
	 * a longer name array would overrun this one in getView().
	 */
	private int[] img_class;
	private String[] str_class;
	private HelpCategoryAdapter adapter;
	/**
	 * One instance shared by every inflated cell, so all cells get the same size.
	 */
	private AbsListView.LayoutParams params_class_img;
	/** 接收属性变化的透传监听 */
    ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener;
    /** 某一类信息选择的一级二级分类 */
	Category category;
	/** 所有的分类名 */
	List<String> allCategoryName;

	/**
	 * Only stores its arguments and an empty name list; the grid itself is set up in init().
	 */
	public CategoryHelpView(BaseActivity context, Category category,ChooseCategoryPostview.OnAttributeChangeListener onAttributeChangeListener) {
		super(context);
		this.onAttrChangedListener = onAttributeChangeListener;
		this.category = category;
		allCategoryName = new ArrayList<String>();
	}

	@Override
	protected void init() {
		super.init();
		
		// 初始化求助分类九宫格对应的分类名称、图标
		str_class = new String[]{"助学","助贫","助残","养老","求医","赈灾","生活琐事","情感","法律","心理","寻人寻物","其他"};
		// Twelve drawables in the same order as the twelve names above.
		img_class = new int[]{R.drawable.ic_help_zhuxue,R.drawable.ic_help_zhupin,R.drawable.ic_help_zhucan,
				R.drawable.ic_help_yanglao,R.drawable.ic_help_qiuyi,R.drawable.ic_help_zhenzai,R.drawable.ic_help_shenghuo,
				R.drawable.ic_help_qinggan,R.drawable.ic_help_falv,R.drawable.ic_help_xinli,R.drawable.ic_help_xunren,R.drawable.ic_help_qita};

		//设定每项的宽高：宽度填满、高度为84dp
		params_class_img = new AbsListView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 84));
		adapter = new HelpCategoryAdapter();
		
		gv.setAdapter(adapter);
		
		// The height is five cell heights, 5 × 84dp = 420dp converted to pixels. The number of
		// columns comes from the layout, not from this code.
		gv.setLayoutParams(new LinearLayout.LayoutParams(GridView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 84) * 5));
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		// getItem() returns null and getItemId() returns 0 for every cell, so a click handler can
		// only tell cells apart by position or by the clicked view's tag.
		gv.setOnItemClickListener(new CategoryHelpItemClickListener(this));
		
	}

	/*-----------------------------------------------帮助求助论坛类-----------------------------------------------------*/
	class HelpCategoryAdapter extends BaseAdapter {

		private HelpCategoryAdapter() {}

		@Override
		public int getCount() {
			
			// Concatenating an array prints its type and identity hash, not its contents.
			LogUtils.logInfo("文本的数组：" + str_class);
			//str_class 为空时重新初始化分类名称
			if(str_class == null) {
				// Refills only the names when getCount() runs before init(); img_class is not
				// refilled here.
				str_class = new String[]{"助学","助贫","助残","养老","求医","赈灾","生活琐事","情感","法律","心理","寻人寻物","其他"};
			}
			return str_class.length;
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
			ItemHolder itemHolder = null;
			// Inflates only when there is no recycled view; the holder lives in the view's tag so
			// a reused cell skips the findViewById lookups.
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.item_logistics_category_img, null);
				itemHolder = new ItemHolder();
				itemHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
				itemHolder.label = (TextView) convertView.findViewById(R.id.tv);
				itemHolder.topDivider = (View) convertView.findViewById(R.id.v1);
				itemHolder.bottomDivider = (View) convertView.findViewById(R.id.v2);
				convertView.setLayoutParams(params_class_img);
				convertView.setTag(itemHolder);
			}else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			itemHolder.icon.setImageResource(img_class[position]);
			itemHolder.label.setText(str_class[position]);
			// The name is also kept in the holder, where it can be read through the cell's tag.
			itemHolder.text = str_class[position];
			// A recycled cell may carry its previous visibility, so the top divider is set on
			// every bind.
			itemHolder.topDivider.setVisibility(View.VISIBLE);
			//只有最后一行绘制底部边框
			if(position >= 9) {
				// With twelve cells, positions 9 to 11 get a bottom border and positions 0 to 8 do
				// not.
				itemHolder.bottomDivider.setVisibility(View.VISIBLE);
			}else {
				itemHolder.bottomDivider.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ItemHolder {
			
			ImageView icon;
			TextView label;
			View topDivider;
			View bottomDivider;
			String text;
			
		}
		
	
	}
	/*-----------------------------------------------帮助求助论坛类-----------------------------------------------------*/

}
