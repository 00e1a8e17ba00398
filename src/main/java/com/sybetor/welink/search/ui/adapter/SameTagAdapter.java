/*
 * Shows users who share a tag as cells with an avatar, a distance label and a nick. getView reuses
 * cells through a ViewHolder kept in the view tag and passes each one to bindView. bindView fills
 * all three fields from the SameTagBean at that position, so no cell keeps values from its
 * previous user. No click listeners are attached here.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.login.ui.view.RoundImageView;
import com.sybetor.welink.search.domain.SameTagBean;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SameTagAdapter extends BaseAdapter {
	
	private Context context;
	private List<SameTagBean> sameTagBeans;
	
	/**
	 * Uses the default head image while loading, on failure and for an empty URI. Images are
	 * cached in memory and on disk and decoded as RGB_565 to halve bitmap memory.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_head_310)
			.showImageOnFail(R.drawable.img_head_310)
			.showImageForEmptyUri(R.drawable.img_head_310)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public SameTagAdapter(Context context,List<SameTagBean> sameTagBeans) {
		this.context = context;
		this.sameTagBeans = sameTagBeans;
	}

	@Override
	public int getCount() {
		return sameTagBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return sameTagBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if (convertView ==  null) {
			convertView =  View.inflate(context, R.layout.item_find_same_tag_gv, null);
			viewHolder = new ViewHolder();
			viewHolder.headImage = (RoundImageView) convertView.findViewById(R.id.headImg_itemSameTagGv);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.distance_itemSameTagGv);
			viewHolder.nickView = (TextView) convertView.findViewById(R.id.nickName_itemSameTagGv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		bindView(position, viewHolder);
		
		return convertView;
	}
	
	private void bindView (int position, ViewHolder viewHolder) {
		SameTagBean sameTagBean = sameTagBeans.get(position);
		
		String headPath = ImageUtils2.getSmallThumbPath(sameTagBean.getHeadpath());
		// A blank thumbnail path shows the default drawable directly, without going through the
		// image loader.
		if (JsonResponseUtils.isBlank(headPath)) {
			viewHolder.headImage.setImageResource(R.drawable.img_head_310);
		}else {
			ImageLoader.getInstance().displayImage(headPath, viewHolder.headImage,displayOptions);
		}

		String distance2 = sameTagBean.getDistance();
		// The distance is read as metres, and non-numeric text throws NumberFormatException. Up to
		// 10 shows "10m"; below 1000 prints the raw double, so 640 shows "640.0m"; from 1000 up it
		// becomes kilometres with two decimals, so 12500 shows "12.50km".
		double parseDouble = Double.parseDouble(distance2);
		DecimalFormat df = new DecimalFormat("######0.00"); 
		Double distance22 = Double.parseDouble(distance2)/1000;
		distance2 = df.format(distance22);
		
		if (parseDouble <=10) {
			viewHolder.distanceView.setText("10m");
		}else if(parseDouble > 10 && parseDouble < 1000){
			viewHolder.distanceView.setText(parseDouble+"m");
		}else {
			
			viewHolder.distanceView.setText(distance2+"km");
		}
		
		// An empty nick falls back to the uid. The nick must not be null, because equals is called
		// on it.
		if (sameTagBean.getNick().equals("")) {
			viewHolder.nickView.setText(sameTagBean.getUid());
		}else {
			viewHolder.nickView.setText(sameTagBean.getNick());
		}
		
	}
	
	
	/**
	 * Holds the three views found once at inflate time, so recycled cells skip the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		private RoundImageView headImage;
		private TextView distanceView;
		private TextView nickView;
	}
	
}
