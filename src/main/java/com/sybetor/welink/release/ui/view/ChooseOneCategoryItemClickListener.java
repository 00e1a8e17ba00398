/*
 * Handles a tap on a top-level category. Without an external click listener it starts
 * ChooseCategoryActivity with the category name and attention flag, first logging one
 * MobclickAgent event chosen by that name. With a listener set, the name is handed to it instead,
 * and nothing is logged or started.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.release.ui.activity.ChooseCategoryActivity;

class ChooseOneCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseOneCategoryView owner;

	ChooseOneCategoryItemClickListener(
			ChooseOneCategoryView ChooseOneCategoryView) {
		this.owner = ChooseOneCategoryView;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int paramInt, long paramLong) {
		// The row's view tag holds its holder, whose categoryName drives both the extras and the
		// choice of event.
		ChooseOneCategoryView.CategoryAdapter.ViewHolder getViewholder = (ChooseOneCategoryView.CategoryAdapter.ViewHolder) view
				.getTag();
		// The intent is built on every tap, but it is used only on the branch below.
		Intent intent = new Intent(owner.context,ChooseCategoryActivity.class);
		// The external listener takes precedence; when it is set, the intent is never started.
		if (owner.onOneCategoryClickListener == null) {
			intent.putExtra("category", getViewholder.categoryName);
			// The same flag that picks the event prefix here is passed on to the next screen.
			intent.putExtra("isAttention", owner.isAttention);
			// The flag picks the event family: ids start with gz_ when true and fb_ when false.
			// For a given name the rest of the id is the same in both branches, so the two chains
			// must be edited together.
			if (owner.isAttention) {
				// Names are matched exactly with equals. A name outside this list logs no event,
				// but the activity still starts.
				if (getViewholder.categoryName.equals("兴趣")) {
					MobclickAgent.onEvent(owner.context, "gz_xq");
				} else if (getViewholder.categoryName.equals("餐饮")) {
					MobclickAgent.onEvent(owner.context, "gz_cy");
				} else if (getViewholder.categoryName.equals("房产")) {
					MobclickAgent.onEvent(owner.context, "gz_fc");
				} else if (getViewholder.categoryName.equals("酒店旅游")) {
					MobclickAgent.onEvent(owner.context, "gz_jdly");
				} else if (getViewholder.categoryName.equals("生活服务")) {
					MobclickAgent.onEvent(owner.context, "gz_shfw");
				} else if (getViewholder.categoryName.equals("物流")) {
					MobclickAgent.onEvent(owner.context, "gz_wl");
				} else if (getViewholder.categoryName.equals("农业")) {
					MobclickAgent.onEvent(owner.context, "gz_ny");
				} else if (getViewholder.categoryName.equals("求职招聘")) {
					MobclickAgent.onEvent(owner.context, "gz_qzzp");
				} else if (getViewholder.categoryName.equals("交友")) {
					MobclickAgent.onEvent(owner.context, "gz_jy");
				} else if (getViewholder.categoryName.equals("休闲娱乐")) {
					MobclickAgent.onEvent(owner.context, "gz_xxyl");
				} else if (getViewholder.categoryName.equals("教育培训")) {
					MobclickAgent.onEvent(owner.context, "gz_jypx");
				} else if (getViewholder.categoryName.equals("二手")) {
					MobclickAgent.onEvent(owner.context, "gz_es");
				} else if (getViewholder.categoryName.equals("车辆")) {
					MobclickAgent.onEvent(owner.context, "gz_cl");
				} else if (getViewholder.categoryName.equals("商城")) {
					MobclickAgent.onEvent(owner.context, "gz_sc");
				} else if (getViewholder.categoryName.equals("装修建材")) {
					MobclickAgent.onEvent(owner.context, "gz_zxjc");
				} else if (getViewholder.categoryName.equals("金融")) {
					MobclickAgent.onEvent(owner.context, "gz_jr");
				} else if (getViewholder.categoryName.equals("商务服务")) {
					MobclickAgent.onEvent(owner.context, "gz_swfw");
				} else if (getViewholder.categoryName.equals("求助")) {
					MobclickAgent.onEvent(owner.context, "gz_qz");
				} else if (getViewholder.categoryName.equals("加工制造")) {
					MobclickAgent.onEvent(owner.context, "gz_jjzz");
				} else if (getViewholder.categoryName.equals("工程建造")) {
					MobclickAgent.onEvent(owner.context, "gz_gcjz");
				}
			} else {
				// This mirrors the chain above name for name; only the prefix differs.
				if (getViewholder.categoryName.equals("兴趣")) {
					MobclickAgent.onEvent(owner.context, "fb_xq");
				} else if (getViewholder.categoryName.equals("餐饮")) {
					MobclickAgent.onEvent(owner.context, "fb_cy");
				} else if (getViewholder.categoryName.equals("房产")) {
					MobclickAgent.onEvent(owner.context, "fb_fc");
				} else if (getViewholder.categoryName.equals("酒店旅游")) {
					MobclickAgent.onEvent(owner.context, "fb_jdly");
				} else if (getViewholder.categoryName.equals("生活服务")) {
					MobclickAgent.onEvent(owner.context, "fb_shfw");
				} else if (getViewholder.categoryName.equals("物流")) {
					MobclickAgent.onEvent(owner.context, "fb_wl");
				} else if (getViewholder.categoryName.equals("农业")) {
					MobclickAgent.onEvent(owner.context, "fb_ny");
				} else if (getViewholder.categoryName.equals("求职招聘")) {
					MobclickAgent.onEvent(owner.context, "fb_qzzp");
				} else if (getViewholder.categoryName.equals("交友")) {
					MobclickAgent.onEvent(owner.context, "fb_jy");
				} else if (getViewholder.categoryName.equals("休闲娱乐")) {
					MobclickAgent.onEvent(owner.context, "fb_xxyl");
				} else if (getViewholder.categoryName.equals("教育培训")) {
					MobclickAgent.onEvent(owner.context, "fb_jypx");
				} else if (getViewholder.categoryName.equals("二手")) {
					MobclickAgent.onEvent(owner.context, "fb_es");
				} else if (getViewholder.categoryName.equals("车辆")) {
					MobclickAgent.onEvent(owner.context, "fb_cl");
				} else if (getViewholder.categoryName.equals("商城")) {
					MobclickAgent.onEvent(owner.context, "fb_sc");
				} else if (getViewholder.categoryName.equals("装修建材")) {
					MobclickAgent.onEvent(owner.context, "fb_zxjc");
				} else if (getViewholder.categoryName.equals("金融")) {
					MobclickAgent.onEvent(owner.context, "fb_jr");
				} else if (getViewholder.categoryName.equals("商务服务")) {
					MobclickAgent.onEvent(owner.context, "fb_swfw");
				} else if (getViewholder.categoryName.equals("求助")) {
					MobclickAgent.onEvent(owner.context, "fb_qz");
				} else if (getViewholder.categoryName.equals("加工制造")) {
					MobclickAgent.onEvent(owner.context, "fb_jjzz");
				} else if (getViewholder.categoryName.equals("工程建造")) {
					MobclickAgent.onEvent(owner.context, "fb_gcjz");
				}
			}
			// The activity is started after logging, so the event is already recorded if the
			// launch throws.
			owner.context.startActivity(intent);
		} else {
			// Only the plain name is passed; the attention flag is not forwarded to the listener.
			owner.onOneCategoryClickListener.onClick(getViewholder.categoryName);
		}
	}
}
