package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.search.domain.FindList_Bean;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UnreadCounter;

import java.util.List;

public class FindListAdapter extends BaseAdapter{
	
	private Context context;
	private List<FindList_Bean> items;
	
	/**
	 * Holds the holder from the most recent getView call. The red point methods act on this
	 * holder, not on a particular row.
	 */
	ViewHolder viewHolder = null;

    public FindListAdapter(Context context,List<FindList_Bean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			convertView = View.inflate(context, R.layout.item_lv_find_list, null);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.icom_itemFindList);
			viewHolder.redPointView = (ImageView)convertView.findViewById(R.id.redPoint_itemFindList);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.title_itemFindList);
			viewHolder.descriptionView = (TextView)convertView.findViewById(R.id.discription_itemFindList);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		FindList_Bean bean = items.get(position);
		
		viewHolder.titleView.setText(bean.getTitle_FindList());
    	// A blank description hides the description view.
    	if (JsonResponseUtils.isBlank(bean.getDiscription_FindList())) {
    		viewHolder.descriptionView.setVisibility(View.GONE);
		}else{
			viewHolder.descriptionView.setText(bean.getDiscription_FindList());
		}
    	viewHolder.iconView.setImageResource(bean.getImagId());
    	// Tags the red point with its row position.
    	viewHolder.redPointView.setTag(position);
    	
		
		return convertView;
	}
	
	
	/**
	 * Acts only when the list has at least three items, at index 2. It shows the point when the
	 * unread count for catalog 4 is positive.
	 */
	public void showRedPoint(){
		for (int i = 0; i < items.size(); i++) {
			if (i == 2) {
				if (viewHolder != null) {
					UnreadCounter unreadCounter = UnreadCounter.getInstance();
					String myUid = UserDataManager.getInstance().account;
					//获取营销的未读数
					int countByCatalog1 = unreadCounter.getCountByCatalog(myUid,4);
					
					if (countByCatalog1 > 0) {
						viewHolder.redPointView.setVisibility(View.VISIBLE);
					}
				}
				notifyDataSetInvalidated();
				LogUtils.logErrorWithTag("MarketingCampaigns", "收到广播，adapter红点显示");
			}
		}
	}
	
	/**
	 * Same as showRedPoint, but shows the point without checking unread counts.
	 */
	public void showRedPointAlways(){
		for (int i = 0; i < items.size(); i++) {
			if (i == 2) {
				if (viewHolder != null) {
					viewHolder.redPointView.setVisibility(View.VISIBLE);
				}
				notifyDataSetInvalidated();
				LogUtils.logErrorWithTag("MarketingCampaigns", "收到广播，adapter红点显示");
			}
		}
	}
	
	/**
	 * Acts only at index 2 and makes the point INVISIBLE, so it keeps its layout space.
	 */
	public void hideRedPoint(){
		for (int i = 0; i < items.size(); i++) {
			if (i == 2) {
				LogUtils.logErrorWithTag("MarketingCampaigns", "收到广播，adapter红点消失");
				if (viewHolder != null) {
					viewHolder.redPointView.setVisibility(View.INVISIBLE);
				}
				notifyDataSetInvalidated();
				notifyDataSetChanged();
			}
		}
	}

	
	public static class ViewHolder {
		public ImageView iconView;
		public ImageView redPointView;
		public TextView titleView;
		public TextView descriptionView;
	}

	

}
