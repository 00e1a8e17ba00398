/*
 * Lists the top-level categories, each with an icon, its name and a line joining the names of its
 * sub-categories. The row at the position given to the constructor is highlighted. The categories
 * list sets the order and supplies the map keys, and images must hold an icon for every position;
 * all three are indexed by the same position.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {

	Context context;
	int[] images;
	Map<String, List<Map<String, ArrayList<String>>>> categoryMap;
	ArrayList<String> categories;
	private int selectedPosition = 0;
	public CategoryAdapter(int selectedPosition,int[] images,Context context,
			Map<String, List<Map<String, ArrayList<String>>>> categoryMap,
			ArrayList<String> categories) {
		super();
		this.images = images;
		this.context = context;
		this.categoryMap = categoryMap;
		this.categories = categories;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// The row count comes from the map size, so categories and images need at least that many
		// entries.
		return categoryMap.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_one_category, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv);
			holder.categoryName = (TextView) convertView.findViewById(R.id.tv_category);
			holder.subCategoryText = (TextView) convertView.findViewById(R.id.tv_category_two);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_item_choose_one_category);
			holder.highlight = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Alpha is reset for recycled rows; the highlight is cleared below for unselected rows.
		holder.root.setAlpha(1);
		holder.icon.setImageResource(images[position]);
		holder.categoryName.setText(categories.get(position));
		String str = "";
		List<Map<String, ArrayList<String>>> list = categoryMap.get(categories.get(position));
		// 将所有子类别名称用顿号连接
		for (int i = 0; i < list.size(); i++) {
			Map<String,ArrayList<String>> itemMap = list.get(i);
			for(Map.Entry<String, ArrayList<String>> entry : itemMap.entrySet()){
				// Each key is followed by the separator, so keys A and B give "A、B、", ending with
				// a separator.
				str += entry.getKey() + "、";
			}
		}
		// Both branches set background and alpha because a recycled row may still carry another
		// position's highlight; the selected row gets colour cor18 at 20 percent opacity.
		if (position == selectedPosition) {
			holder.highlight.setBackgroundColor(context.getResources().getColor(R.color.cor18));
			holder.highlight.setAlpha(0.2f);
		} else {
			holder.highlight.setBackgroundResource(0);
			holder.highlight.setAlpha(1f);
		}
	 	holder.subCategoryText.setText(str);
		return convertView;
	}

	
	 public class ViewHolder{
		 public RelativeLayout root;
		 public ImageView icon;
		 public TextView categoryName;
		 public TextView subCategoryText;
		 private RelativeLayout highlight;
	 }
}
