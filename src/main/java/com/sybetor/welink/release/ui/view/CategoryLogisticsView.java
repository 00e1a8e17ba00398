/*
 * Shows logistics categories in two grids: an upper grid of nine icon cells and a lower grid of
 * twelve text-only cells. All setup runs in the constructor: it fills the arrays, sizes both grids
 * from their row counts, sizes the icon cells from the stored window width, and attaches both
 * adapters. setListener() gives each grid its own click listener, and each listener receives this
 * view. Each adapter reads only its own arrays by position.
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
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@DbColumn(index = R.layout.view_category_logistics)
public class CategoryLogisticsView extends BaseView{

	/**
	 * Both grids are used in the constructor right after super(context), so they must already be
	 * bound when it returns.
	 */
	@DbColumn(index = R.id.gv_release_send_class_image)
	private GridView gv_class_img;
	@DbColumn(index = R.id.gv_release_send_class)
	private GridView gv_class;
	@DbColumn(index = R.id.ll)
	private LinearLayout ll;
	
	/** 子分类图片视图的分类名称 */
	private String[] str_class_img = null;
	/**
	 * Labels for the lower grid; its length sets the grid's row count.
	 */
	private String[] str_class = null;
	/**
	 * Parallel to str_class_img: entry i is the icon for upper cell i, nine entries each.
	 */
	private int[] class_img = null;
	private AbsListView.LayoutParams params_class_img;
	
	/** 接收属性变化的透传监听 */
    ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener;
    /** 某一类信息选择的一级二级分类 */
	Category category;
	/** 所有的分类名 */
	List<String> allCategoryName;

	private ImageAdapter imgAdapter;
	private ClassAdapter adapter;

	/**
	 * Unlike the other category views, this one does its view setup here instead of in init().
	 */
	public CategoryLogisticsView(BaseActivity context, Category category,ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener) {
		super(context);
		this.onAttrChangedListener = onAttrChangedListener;
		this.category = category;
		allCategoryName = new ArrayList<String>();
		
		// 初始化物流分类视图的九宫格对应的分类名称、背景
		str_class_img = new String[]{"公路运输","铁路运输","海运","海运租船","空运","河运","货运专线","多式联运","进出口报关"};
		class_img = new int[]{R.drawable.ic_logistics_gonglu,R.drawable.ic_logistics_tielu,R.drawable.ic_logistics_haiyunfuwu,
				R.drawable.ic_logistics_haiyunzuchuan,R.drawable.ic_logistics_kongyun,R.drawable.ic_logistics_heyun,
				R.drawable.ic_logistics_huoyun,R.drawable.ic_logistics_duolian,R.drawable.ic_logistics_jinckbg};
		
		// 初始化物流分类视图的分类名称供个人选择
		str_class = new String[]{"仓储服务","求仓储","快递服务","求快递","同城配送","求配送","包装服务","求包装","搬运装卸服务","求搬运装卸","流通加工服务","求流通加工"};
		// Rows needed at two cells per row, rounded up: 12 / 2 + 12 % 2 = 6. Thirteen labels would
		// give 6 + 1 = 7.
		int row_count = str_class.length / 2 + str_class.length % 2;
		// Screen width as stored in UserPrefs, in pixels; it is used below to size the icon cells.
		int windowWidth = UserPrefs.getInstance(context).getWindowWidth();
		LogUtils.logInfo("下方多少行：" + row_count + "/n 屏幕宽度：" + windowWidth + "\n 下面的列表高度"
				+ DensityUtils.dip2px(context, 30) * row_count);
		// Three rows of 84dp, enough for nine icons when each cell is a third of the width.
		gv_class_img.setLayoutParams(new LinearLayout.LayoutParams(GridView.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(context, 84) * 3));
		// 68dp per row times row_count. With twelve labels this is 6 × 68dp = 408dp, converted to
		// pixels.
		gv_class.setLayoutParams(new LinearLayout.LayoutParams(GridView.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(context, 68) * row_count));
		
		// 每项宽为屏幕宽度的三分之一、高为84dp
		params_class_img = new AbsListView.LayoutParams(windowWidth / 3, DensityUtils.dip2px(context, 84));
		
		// The adapters are created after the arrays are filled, because getCount() reads the
		// arrays directly.
		imgAdapter = new ImageAdapter();
		adapter = new ClassAdapter();
		
		gv_class_img.setAdapter(imgAdapter);
		gv_class.setAdapter(adapter);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		//三级分类点击效果
		gv_class_img.setOnItemClickListener(new CategoryLogisticsSubItemClickListener(this));
		// getItem() returns null in both adapters, so each handler has to work from the position
		// or the clicked view's tag.
		gv_class.setOnItemClickListener(new CategoryLogisticsItemClickListener(this));
		
	}
	
	/**
	 * Text-only cells. Unlike ImageAdapter, no fixed LayoutParams are set on them, so their size
	 * comes from the inflated layout and the grid.
	 */
	class ClassAdapter extends BaseAdapter {

		private ClassAdapter() {}

		@Override
		public int getCount() {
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
			ClassHolder classHolder = null;
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.item_logistics_category_class, null);
				classHolder = new ClassHolder();
				classHolder.label = (TextView) convertView.findViewById(R.id.tv);
				classHolder.topDivider = (View) convertView.findViewById(R.id.v1);
				classHolder.bottomDivider = (View) convertView.findViewById(R.id.v2);
				convertView.setTag(classHolder);
			}else {
				// A recycled cell reuses its holder, and every field below is reset on each bind.
				classHolder = (ClassHolder) convertView.getTag();
			}
			classHolder.label.setText(str_class[position]);
			classHolder.text = str_class[position];
			// Recycled cells keep their old visibility, so both dividers are set on every bind.
			classHolder.topDivider.setVisibility(View.VISIBLE);
			//从第12项起才绘制底部边框
			if(position >= 12) {
				// Positions run from 0 to 11 here, so this branch is never taken and every lower
				// cell hides its bottom border.
				classHolder.bottomDivider.setVisibility(View.VISIBLE);
			}else {
				classHolder.bottomDivider.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ClassHolder {
			
			TextView label;
			View topDivider;
			View bottomDivider;
			String text;
			
		}
	}
	
	/**
	 * Icon-and-label cells for the upper grid; the cell count is the length of str_class_img.
	 */
	class ImageAdapter extends BaseAdapter {

		private ImageAdapter() {}

		@Override
		public int getCount() {
			return str_class_img.length;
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
			ImageHolder imageHolder = null;
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.item_logistics_category_img, null);
				imageHolder = new ImageHolder();
				imageHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
				imageHolder.label = (TextView) convertView.findViewById(R.id.tv);
				imageHolder.topDivider = (View) convertView.findViewById(R.id.v1);
				imageHolder.bottomDivider = (View) convertView.findViewById(R.id.v2);
				// Every cell shares one size: a third of the window width by 84dp.
				convertView.setLayoutParams(params_class_img);
				convertView.setTag(imageHolder);
			}else {
				imageHolder = (ImageHolder) convertView.getTag();
			}
			// Reads class_img and str_class_img at the same position, so the two arrays must stay
			// the same length.
			imageHolder.icon.setImageResource(class_img[position]);
			imageHolder.label.setText(str_class_img[position]);
			imageHolder.text = str_class_img[position];
			imageHolder.topDivider.setVisibility(View.VISIBLE);
			//只有最后一行绘制底部边框
			if(position >= 6) {
				// Positions 6 to 8, the last row of three, get a bottom border; positions 0 to 5
				// do not.
				imageHolder.bottomDivider.setVisibility(View.VISIBLE);
			}else {
				imageHolder.bottomDivider.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ImageHolder {
			
			ImageView icon;
			TextView label;
			View topDivider;
			View bottomDivider;
			String text;
			
		}
	}
	
}
