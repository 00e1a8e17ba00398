/*
 * Same string list with a selection highlight as Area1Adapter, but selected rows are #ececec on a
 * #f6f6f6 base, which is the colour Area1Adapter gives its own selected row. Rows are inflated
 * once and reused through the ViewHolder in the view tag, and each bind repaints the background
 * from selectedPosition.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.List;

public class Area2Adapter extends BaseAdapter{
	
	private Context _context;
	private List<String> _items;
	
	public Area2Adapter(Context context,List<String> items) {
		_context = context;
		_items = items;
	}
	
	/**
	 * -1 never equals a row position, so every row shows the base colour until a selection is
	 * made.
	 */
	private int selectedPosition = -1;//选中的位置
	
	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(_context, R.layout.item_area2_popwindow_lv, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.area2_itemAreaPopWindow);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.nameView.setText(_items.get(position));
		viewHolder.updateHighlight(position);
		
		return convertView;
	}
	
	/**
	 * 让子View知道listview当前的选中项
	 * @param index
	 */
	public void setSelectedPosition(int index){
		selectedPosition = index;
		// Makes the list rebind its visible rows, so the old row loses the highlight and the new
		// one gains it in the same pass.
		notifyDataSetChanged();
	}
	
	
	private class ViewHolder{
		private RelativeLayout rootLayout;
		private TextView nameView;
		
		public void updateHighlight(int position) {
			if (selectedPosition == position) {
				nameView.setBackgroundColor(Color.parseColor("#ececec"));
			}else {
				nameView.setBackgroundColor(Color.parseColor("#f6f6f6"));
			}
		}
		
	}
	
	

}
