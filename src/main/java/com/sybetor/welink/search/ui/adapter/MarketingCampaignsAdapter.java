/*
 * Shows each marketing campaign's content as a row title, plus a finished badge worked out from
 * its expiry date. getView inflates or reuses a row through ViewHolder, then compares the expiry
 * date with the current time minus one day. The result sets the badge's visibility, stores the row
 * position or -1 in the badge's tag, and writes the bean's hadRead flag. Every call also logs the
 * two timestamps it compared.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.domain.MarketingCampaignsBean;
import com.sybetor.welink.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *	营销活动adapter类
 */
public class MarketingCampaignsAdapter extends BaseAdapter{
	
	private List<MarketingCampaignsBean> campaigns = new ArrayList<MarketingCampaignsBean>();
	private Context context;

	public MarketingCampaignsAdapter(Context context , List<MarketingCampaignsBean> campaigns) {
		this.context = context;
		this.campaigns = campaigns;		
	}

	@Override
	public int getCount() {
		return campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		return campaigns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_marketing_campaign, null);
			viewHolder = new ViewHolder();
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.title_itemFindMarketingCampaign);
			viewHolder.finishedView = (TextView) convertView.findViewById(R.id.finished_itemFindMarketingCampaign);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.campaign = campaigns.get(position);
		// 标题
		viewHolder.contentView.setText(viewHolder.campaign.getContent());
	    viewHolder.contentView.setTag(position);
	    // 完结标志状态
		String expireDate = viewHolder.campaign.getExpiredate();
		// Subtracting 24 hours means a campaign counts as finished only after a full day has
		// passed from midnight at the start of its expiry date, so it still shows as running all
		// through that day; an expiry parsed to T reads finished from T + 86,400,000 ms on.
		long currentTimeMillis = System.currentTimeMillis()-24*60*60*1000;//**获取系统时间
		long time = 0 ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			time = sdf.parse(expireDate).getTime();//转化为long类型
			
			long finalTime = currentTimeMillis - time;
			if (finalTime >= 0) {
				viewHolder.finishedView.setVisibility(View.VISIBLE);
				viewHolder.finishedView.setTag(position);
				viewHolder.campaign.setHadRead(true);
			}else {
				viewHolder.finishedView.setVisibility(View.GONE);
				viewHolder.finishedView.setTag(-1);
				viewHolder.campaign.setHadRead(false);
			}
			
		} catch (ParseException e) {
			// If the date can't be parsed, the badge, its tag and hadRead keep whatever this row
			// last had, and time stays 0 in the log below.
			e.printStackTrace();
		}
		LogUtils.logErrorWithTag("MarketingCampaigns", "系统时间currentTimeMillis："+currentTimeMillis
				+", 过期时间："+time);
		
		return convertView;
	}
	
	public static class ViewHolder{
		public MarketingCampaignsBean campaign = new MarketingCampaignsBean();
		public TextView finishedView;
		public TextView contentView;
	}

}
