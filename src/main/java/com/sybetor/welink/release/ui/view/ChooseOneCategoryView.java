/*
 * Shows a fixed list of 19 top-level categories in a ListView. Each row gets a title, a line of
 * example sub-categories and an icon, taken from three parallel arrays by row position. Item
 * clicks go to ChooseOneCategoryItemClickListener, built on this view. The
 * OnOneCategoryClickListener given to the constructor is kept so a chosen category name can be
 * passed back out.
 */
package com.sybetor.welink.release.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

@DbColumn(index = R.layout.view_choose_one_category)
public class ChooseOneCategoryView extends BaseView {
	@DbColumn(index = R.id.lv)
	private ListView lv;
	private CategoryAdapter adapter;
	boolean isAttention = false;
	// 分类图标
	private int[] category_img;

	// 分类名称
	private String[] category_one ;

	// 分类描述
	private String[] category_two ;

	/**
	 * Fills the arrays before creating the adapter. The adapter reads them on every getCount and
	 * getView call, so they must exist before lv.setAdapter.
	 */
	@Override
	protected void init() {
		super.init(); 
		// Index i in category_two, category_one and category_img always describes the same
		// category, and each array has 19 entries. Any change to the order or to the count has to
		// be made in all three arrays together.
		category_two = new String[] { 
				"时事热点、情感人际、幽默搞笑、女人生活、音乐",
				"中餐、西餐、韩国料理、日本料理、东南亚餐、快餐、休闲餐",
				"二手房出售、二手房求购、住宅求租、住宅出租、新房出售、新房求购",
				"酒店住宿、跟团游、自助游、结伴旅游、攻略游记", 
				"家政服务、婚庆摄影、医疗健康、美容养生、宠物/宠物用品、票务卡券",
				"公路运输、铁路运输、海运、河运、空运、货运专线", 
				"粮油作物、蔬菜/菌、瓜果、畜禽禽蛋、海鲜/水产品、树草种植",
				"生活服务业、人力/行政/财务、销售/广告/市场、项目/管理、IT/通信",
				"运动健身、户外、夜店酒吧、洗浴按摩、DIY手工坊、桌游/棋牌/智力、电玩网吧", 
				"语言培训、中小学/幼儿教育、大学教育、职业培训、设计制作、管理培训", 
				"手机/数码/配件、电脑办公、家用电器、图书音、服装内衣配饰", 
				"二手汽车、二手摩托车、二手电动车/自行车、汽车配件、摩托车配件",
				"手机/数码/配件、电脑办公、家用电器、图书音、服装内衣配饰", "装修、房屋翻新改造、建材、家居用品",
				"理财、投资开户、投融资、保险、借贷、担保、典当、信用卡",
				"包装印刷制卡、灯箱招牌、广告传媒、招商加盟、网络开发运营、法律",
				"助学、助贫、助残、养老、求医、寻人寻物、赈灾",
				"纺织服装、箱包鞋类、手机数码、电脑办公、玩具、工艺品、农产品", 
				"工程勘察、工程设计、工程施工、工程监理、工程机械及配件"
		};
		
		// Some entries, such as 物流, 房产, 求助, 酒店旅游 and 兴趣, are the same literals that
		// ChooseCategoryView compares to pick a dedicated view. Their text has to match exactly.
		category_one = new String[]{
				"兴趣",
				"餐饮",
				"房产",
				"酒店旅游",
				"生活服务",
				"物流",
				"农业",
				"求职招聘",
				"休闲娱乐",
				"教育培训",
				"二手",
				"车辆",
				"商城",
				"装修建材",
				"金融",
				"商务服务",
				"求助",
				"加工制造",
				"工程建造"
		};
		// 分类图片
		category_img = new int[] { R.drawable.ic_class_interest, 
				R.drawable.ic_class_food, 
				R.drawable.ic_class_house, 
				R.drawable.ic_class_hotel,
				R.drawable.ic_class_life,
				R.drawable.ic_class_logistics, 
				R.drawable.ic_class_agriculture,
				R.drawable.ic_class_wantjob,
				R.drawable.ic_class_arder,
				R.drawable.ic_class_education,
				R.drawable.ic_class_secondhand, 
				R.drawable.ic_class_car, 
				R.drawable.ic_class_mall, 
				R.drawable.ic_class_renovation, 
				R.drawable.ic_class_financial,
				R.drawable.ic_class_business, 
				R.drawable.ic_class_help, 
				R.drawable.ic_class_process, 
				R.drawable.ic_class_build };	
		adapter = new CategoryAdapter();
		lv.setAdapter(adapter); 
	}

	public ChooseOneCategoryView(BaseActivity activity, boolean isAttention, OnOneCategoryClickListener onOneCategoryClickListener) {
		super(activity);
		this.isAttention = isAttention;
		this.onOneCategoryClickListener = onOneCategoryClickListener;
	}

	@Override
	protected void setListener() {
		super.setListener(); 
		lv.setOnItemClickListener(new ChooseOneCategoryItemClickListener(this));
	}

	class CategoryAdapter extends BaseAdapter {
		private CategoryAdapter() {
		}
		@Override
		public int getCount() {
			// The row count comes only from category_one. getView also indexes category_two and
			// category_img, so a shorter array there throws ArrayIndexOutOfBoundsException.
			return category_one.length; 
		}
		@Override
		public Object getItem(int arg0) {
			// No item object or id is exposed. A row's category is available only from its
			// position or from the categoryName kept on the row's ViewHolder tag.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
            // A new row is inflated and colored only once. A recycled row reuses the holder stored
            // in its tag, which is why every field that depends on position is set again below on
            // each call.
            if (convertView == null) {
            	convertView = View.inflate(context, R.layout.item_choose_one_category, null);
            	holder = new ViewHolder();
            	holder.titleView = ((TextView) convertView.findViewById(R.id.tv_category)); // 分类标题
            	holder.subtitleView = ((TextView) convertView.findViewById(R.id.tv_category_two)); // 分类描述
            	holder.titleView.setTextColor(Color.BLACK);
            	holder.subtitleView.setTextColor(0xffaaaaaa);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv); // 分类图标
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            
            holder.titleView.setText(category_one[position]); 
            holder.subtitleView.setText(category_two[position]); 
			holder.iconView.setImageResource(category_img[position]); 
			// The name is stored on the holder so it moves with the view when the view is recycled
			// for another position.
			holder.categoryName = category_one[position];
			return convertView;
		}
		class ViewHolder{
			TextView titleView;
			TextView subtitleView;
			ImageView iconView; 
			String categoryName;
		}
	}
	/**
	 * Set only in the constructor. It is the outward callback, reached through this view's fields,
	 * that carries the chosen category name.
	 */
	OnOneCategoryClickListener onOneCategoryClickListener;
	public interface OnOneCategoryClickListener{
		public void onClick(String categoryName);
	}
}
