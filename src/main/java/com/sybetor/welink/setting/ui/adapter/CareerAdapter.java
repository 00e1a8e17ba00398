/*
 * Builds the career list: one row per title, laying out that title's entries from contentMap in
 * rows of two CareerGridItemView cells. Sizes are scaled from a 640-pixel design width using the
 * window width stored in UserPrefs. The SettingCallback given to the constructor is passed down to
 * every cell view.
 */
package com.sybetor.welink.setting.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.engine.SettingCallback;
import com.sybetor.welink.setting.ui.view.CarrerGridview;
import com.sybetor.welink.setting.ui.view.CareerGridItemView;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CareerAdapter extends BaseAdapter{
	private Map<String, ArrayList<String>> contentMap;
	private SettingCallback listener;
	private ArrayList<String> titles;
	private Context context;
	private int screenWidth;
	private float scale;
	public CareerAdapter(Context context,Map<String, ArrayList<String>> contentMap,
			ArrayList<String> titles,SettingCallback listener){
		this.listener = listener;
		this.context = context;
		this.contentMap = contentMap;
		this.titles = titles;
		screenWidth = UserPrefs.getInstance(context).getWindowWidth();
		// Design-to-screen factor. A 1080-pixel window gives 1080/640 = 1.6875, so the 148-unit
		// icon width below becomes 249 pixels after the int cast.
		scale = screenWidth*1f/640f;
	}
	
	@Override
	public int getCount() {
		return titles.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.career_listview_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_career_listview);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_two_label_title);
			holder.gridView = (CarrerGridview) convertView.findViewById(R.id.gv_career_listview);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_career_listview_item);
			
			// Icon and title sizes are set only when a row is first inflated, since scale is fixed
			// in the constructor and recycled rows already carry them.
			MarginLayoutParams params = (MarginLayoutParams) holder.iconView.getLayoutParams();
			params.width = (int) (148*scale);
			params.topMargin = (int) (12*scale);
			holder.iconView.setLayoutParams(params);
			
			MarginLayoutParams params2 = (MarginLayoutParams) holder.titleView.getLayoutParams();
			params2.topMargin = (int) (54*scale);
			int textSize = DensityUtils.scaleSp(context, 30*scale);
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			holder.titleView.setLayoutParams(params2);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows still hold the previous title's cells, so those cells are removed before
		// new ones are added.
		holder.container.removeAllViews();
		holder.titleView.setText(titles.get(position));
		String head = titles.get(position);
		// Each title must be a key of contentMap; a missing key gives null and list.size() throws.
		ArrayList<String> list = contentMap.get(head);
		Map<Integer,List<String>> map = new LinkedHashMap<Integer, List<String>>();
		List<String> entryList = new ArrayList<String>();
		int a = list.size()/2;
		int b = list.size()%2;
		if (b>0) {
			a = a + b;
		}
		System.out.println("a  "+a);
		int count = 1;
		// 每两条数据分为一组
		for (int c = 0; c < list.size() ; c++) {
			if (entryList.size() == 2) {
				map.put(count, entryList);
				entryList = new ArrayList<String>();
				entryList.add(list.get(c));
				count ++;
			}else {
				entryList.add(list.get(c));
			}
			if (c == list.size() -1) {
				count ++ ;
				map.put(count, entryList);
			}
		}
		
		// LinkedHashMap keeps insertion order, so cells appear in list order; each key is passed
		// to its cell view as it stands.
		for (Map.Entry<Integer,List<String>> entry : map.entrySet()) {
			List<String> entryContentList = entry.getValue();
			Integer key = entry.getKey();
			CareerGridItemView itemView = new CareerGridItemView(context,entryContentList,key,listener);
			holder.container.addView(itemView);
			
		}
		return convertView;
	}
	
	private class ViewHolder{
		private CarrerGridview gridView;
		private TextView titleView;
		private ImageView iconView;
		private LinearLayout container;
	}

}
