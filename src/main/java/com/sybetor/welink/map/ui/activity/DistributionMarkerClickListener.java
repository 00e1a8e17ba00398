/*
 * Handles taps on distribution-map markers. Each marker carries a Pos under the "release" extra,
 * plus a title that is "0" for a lone item. A lone item fills the single panel with avatar,
 * nickname, time or distance, content and area; any other title fills the grouped panel with a
 * linked count. The tapped marker gets an icon rendered from markerView2, and the previous one
 * gets back an icon from markerView with a count badge. markerByArea, selectedPosByArea,
 * pendingArea and tempLatLng2 hold that previous selection, keyed by the second "|" field of the
 * area.
 */
package com.sybetor.welink.map.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybetor.welink.map.domain.Pos;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.text.DecimalFormat;

class DistributionMarkerClickListener implements BaiduMap.OnMarkerClickListener{
	final DistributionLocateListener distribution;
	/**
	 * Last tapped position; PersonalClickListener and ReleaseDetailClickListener read it when
	 * their views are clicked.
	 */
	Pos pos;
	
	DistributionMarkerClickListener(DistributionLocateListener activity) {
		this.distribution = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		distribution.activity.tempLatLng = marker.getPosition();
		// != compares object identity, not coordinates, against the marker selected last. When
		// they differ, the panels and icons are rebuilt.
		if(distribution.activity.tempLatLng!=distribution.activity.tempLatLng2){
			distribution.activity.detailsLayout.setVisibility(View.VISIBLE);
			Bundle extraInfo = marker.getExtraInfo();
			String count = marker.getTitle();
			pos = (Pos) extraInfo.getSerializable("release");
			LogUtils.logInfo("相同数    "+count);
			// geoPoint[1] keys the selection maps below. An area with no "|" makes that index
			// throw ArrayIndexOutOfBoundsException.
			String[] geoPoint = pos.getArea().split("\\|");
			// Only the exact title "0" counts as a lone item; any other title is treated as a
			// group.
			if(count.equals("0")){
				distribution.activity.markerHeadView.setVisibility(View.VISIBLE);
				// The icon is taken from markerView2 after its head view is shown with the cached
				// avatar or the placeholder, and taken again once the avatar has loaded.
				final Marker shownMarker = marker;
				// Reference to the selection at the time the avatar request starts.
				final Object shownLatLng = distribution.activity.tempLatLng;
				ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(pos.getHedpath()),
						distribution.activity.markerHeadView,distribution.activity.displayOptions,
						new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The icon is replaced only if no other marker has been tapped
								// since the load began, so a late avatar cannot overwrite a newer
								// selection.
								if(distribution.activity.tempLatLng==shownLatLng){
									distribution.activity.markerIcon2 = BitmapDescriptorFactory.fromView(distribution.activity.markerView2);
									shownMarker.setIcon(distribution.activity.markerIcon2);
								}
							}
						});
				distribution.activity.markerIcon2 = BitmapDescriptorFactory.fromView(distribution.activity.markerView2);
				marker.setIcon(distribution.activity.markerIcon2);
				
				distribution.activity.singleAreaLayout.setVisibility(View.VISIBLE);
				distribution.activity.manyAreaLayout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(ImageUtils2.getSmallThumbPath(pos.getHedpath()),
						distribution.activity.headImage,distribution.activity.displayOptions);
				// The detail link is set only for types 0, 4 and 6. Other types clear it, so a
				// listener left from an earlier marker does not fire.
				if(distribution.activity.distributionType==0
				||distribution.activity.distributionType==4
				||distribution.activity.distributionType==6){
					distribution.activity.singleAreaLayout.setOnClickListener(new ReleaseDetailClickListener(this));
				}else{
					distribution.activity.singleAreaLayout.setOnClickListener(null);		
				}
				
				distribution.activity.headImage.setOnClickListener(new PersonalClickListener(this));
				distribution.activity.nickText.setText(pos.getNickName());
				switch (distribution.activity.distributionType) {
				case 5:
					// Type 5 shows the distance divided by 1000 with two decimals: "1234" shows
					// "1.23km", and any value under 10 shows "0.01km".
					double distance = Double.parseDouble(pos.getDistance());
					DecimalFormat df = new DecimalFormat("######0.00");
					String result = df.format(distance/1000);
					if(distance<10){
						distribution.activity.timeText.setText("0.01km");
					}else{
						distribution.activity.timeText.setText(result+"km");
					}
					distribution.activity.contentText.setText(pos.getInteresttag1()+" "+pos.getInteresttag2()+" "+pos.getProtag());
					break;
				default:
					// Other types parse the time as a long, format it through TimeUtils, and show
					// the content text.
					distribution.activity.timeText.setText(TimeUtils.formatTime(Long.valueOf(pos.getTime())));
					distribution.activity.contentText.setText(pos.getContent());
					break;
				}				
				distribution.activity.areaText.setText(pos.getArea().split("\\|")[0]);				
			}else{
				// The head view is hidden before rendering, so grouped markers get an icon from
				// markerView2 without an avatar.
				distribution.activity.markerHeadView.setVisibility(View.GONE);
				distribution.activity.markerIcon2 = BitmapDescriptorFactory.fromView(distribution.activity.markerView2);
				marker.setIcon(distribution.activity.markerIcon2);				
				
				distribution.activity.singleAreaLayout.setVisibility(View.GONE);
				distribution.activity.manyAreaLayout.setVisibility(View.VISIBLE);
				SpannableStringBuilder sb = new SpannableStringBuilder();;
				String scount = "";
				sb.append("有");
				switch (distribution.activity.distributionType) {
				case 0:
					// The count is the size of the type's grouped list plus the tapped item
					// itself; two grouped releases show 3.
					scount = (pos.getList().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的发布动态");
					break;
				case 1:
					scount = (pos.getAnswers().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的应答");
					break;
				case 2:
					scount = (pos.getComments().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的评论");
					break;
				case 3:
					scount = (pos.getForwards().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的分享");
					break;
				case 4:
					scount = (pos.getReleases().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的查询结果");
					break;
				case 5:
					scount = (pos.getNearFriends2().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的附近的人");
					break;
				case 6:
					scount = (pos.getAttReleases().size()+1)+"";
					sb.append(scount);
					sb.append("个同地址的附近的人");
					break;
				}
				// The span covers the digits just after the one-character prefix: for scount "12"
				// it spans indices 1 to 3 exclusive. For a type outside 0 to 6, scount stays empty
				// and the span is zero-length.
				sb.setSpan(distribution.activity.new PlainLinkSpan(), 1, (1+scount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				distribution.activity.manyAreaTitleText.setText(sb);
				// The grouped panel gets the same distance or time text as the single panel, but
				// no content.
				switch (distribution.activity.distributionType) {
				case 5:
					double distance = Double.parseDouble(pos.getDistance());
					DecimalFormat df = new DecimalFormat("######0.00");
					String result = df.format(distance/1000);
					if(distance<10){
						distribution.activity.timeText.setText("0.01km");
					}else{
						distribution.activity.timeText.setText(result+"km");
					}
					break;
				default:
					distribution.activity.timeText.setText(TimeUtils.formatTime(Long.valueOf(pos.getTime())));
					break;
				}				
				
				distribution.activity.manyAreaText.setText(pos.getArea().split("\\|")[0]);
				distribution.activity.manyArrowLayout.setOnClickListener(new ManyAreaClickListener(this));
			}
			
			// An empty map means nothing is selected yet, so the tapped marker is stored without
			// restoring any other icon.
			if(distribution.activity.markerByArea.size()==0){
				distribution.activity.markerByArea.put(geoPoint[1], marker);
				distribution.activity.selectedPosByArea.put(geoPoint[1], pos);
				distribution.activity.pendingArea = geoPoint[1];
				distribution.activity.tempLatLng2 = distribution.activity.tempLatLng;		
			}else{
				// Otherwise the previous marker and its Pos are fetched by pendingArea, so its
				// normal icon can be rebuilt.
				Marker temp = distribution.activity.markerByArea.get(distribution.activity.pendingArea);
				// This local pos shadows the field and holds the previous selection; the new one
				// is stored below through this.pos.
				Pos pos = distribution.activity.selectedPosByArea.get(distribution.activity.pendingArea);
				switch (distribution.activity.distributionType) {
				case 0:
					// The badge is shown only when the previous Pos grouped other items, with that
					// count plus one; otherwise it is hidden.
					if(pos.getList().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getList().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 1:
					if(pos.getAnswers().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getAnswers().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 2:
					if(pos.getComments().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getComments().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 3:
					if(pos.getForwards().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getForwards().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 4:
					if(pos.getReleases().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getReleases().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 5:
					if(pos.getNearFriends2().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getNearFriends2().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				case 6:
					if(pos.getAttReleases().size()>0){
						distribution.activity.markerLayout.setVisibility(View.VISIBLE);
						distribution.activity.markerNumText.setText((pos.getAttReleases().size()+1)+"");
					}else{
						distribution.activity.markerLayout.setVisibility(View.GONE);
					}
					break;
				}
				// markerView is rendered only after the badge is set, so the bitmap reflects the
				// previous selection's count.
				distribution.activity.markerIcon = BitmapDescriptorFactory.fromView(distribution.activity.markerView);
				temp.setIcon(distribution.activity.markerIcon);
				// Removing before putting keeps a single entry in each map, even when both markers
				// share an area key.
				distribution.activity.markerByArea.remove(distribution.activity.pendingArea);
				distribution.activity.selectedPosByArea.remove(distribution.activity.pendingArea);
				distribution.activity.markerByArea.put(geoPoint[1], marker);
				distribution.activity.selectedPosByArea.put(geoPoint[1], this.pos);
				distribution.activity.pendingArea = geoPoint[1];
				distribution.activity.tempLatLng2 = distribution.activity.tempLatLng;		
			}								
		}
		
		
		return false;
	}
}
