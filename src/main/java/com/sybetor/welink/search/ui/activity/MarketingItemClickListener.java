/*
 * Handles a tap on a marketing campaign row. It takes the campaign bean from the row's ViewHolder
 * tag. If the bean's read flag is false, it opens MarketingWebView with the bean's URL in the
 * "url" extra; if the flag is true, the tap is only logged.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.MarketingCampaignsBean;
import com.sybetor.welink.search.ui.adapter.MarketingCampaignsAdapter;
import com.sybetor.welink.utils.LogUtils;

class MarketingItemClickListener implements AdapterView.OnItemClickListener {
	MarketingItemClickListener(MarketingCampaigns activity) {
		this.campaigns = activity;
	}
	final MarketingCampaigns campaigns;

	@Override
	public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
		LogUtils.logErrorWithTag(campaigns.tag2, "item点击监听position：" + position);
		// The row view's tag must be the MarketingCampaignsAdapter.ViewHolder that the adapter
		// stored; any other tag type throws ClassCastException here.
		MarketingCampaignsAdapter.ViewHolder wrapper = (MarketingCampaignsAdapter.ViewHolder) view.getTag();
		MarketingCampaignsBean marketing = wrapper.campaign;
		String activityno = marketing.getActivityno();
		// isHadRead() is used as the expiry flag, so true means no page is opened.
		boolean timeExpired = marketing.isHadRead();
		
		LogUtils.logErrorWithTag(campaigns.tag2, "过期标志timeExpired：" + timeExpired);
		//过期
		if (timeExpired) {
			LogUtils.logErrorWithTag(campaigns.tag2, "已过期：");
		}else {
			String tempUrl = marketing.getUrl();
			LogUtils.logErrorWithTag(campaigns.tag2, "上级页面网址：" + tempUrl);
			Intent intent = new Intent(campaigns, MarketingWebView.class);
			intent.putExtra("url", tempUrl);
			campaigns.startActivity(intent);
		}
		
	}
}
