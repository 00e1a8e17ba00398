/*
 * Drives point picking on the map activity as the camera moves. When a move starts, it shows the
 * choose button and resets the location layer to NORMAL mode with the red icon. If five overlays
 * already exist, it also hides the map layout and shows an error. When a move finishes, it updates
 * the zoom; while fewer than five overlays exist, it reverse-geocodes the new map centre and shows
 * the locating state, otherwise it only logs. Any exception in either callback is printed and
 * reported with a message to move and pick again.
 */
package com.sybetor.welink.map.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.LogUtils;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener{
	final MapActivity activity;
	
	MapStatusListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		try {						
			activity.updateZoom();
			// The same limit of 5 as in onMapStatusChangeStart: at 4 overlays a geocode still
			// runs, at 5 it does not.
			if(activity.overlays.size()<5){
				// target is the map centre once the move has settled.
				LatLng latLng = status.target;											
				activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				if(activity.mapLayout.getVisibility()!=View.VISIBLE){
					activity.mapLayout.setVisibility(View.VISIBLE);
					LogUtils.logInfo("显示是了    ");
				}
				activity.okButton.setVisibility(View.INVISIBLE);
				activity.areaText.setText("正在定位。。。");
				LogUtils.logInfo("正在定位");
				if(!activity.autoCenter){
					activity.autoCenter = true;
				}			
			}else{
				LogUtils.logInfo("小于数量");
			}
		} catch (Exception e) {
			e.printStackTrace();
			WerlinkApplication.getInstance().showError("出现异常，重新移动选点");
		}		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		try {
			if(activity.chooseButton.getVisibility()==View.GONE){
				activity.chooseButton.setVisibility(View.VISIBLE);
			}
			activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
			activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(activity.locationMode,true,
					activity.redLocationIcon));
			// Hiding the layout here, as the move begins, keeps the picking panel out of view once
			// the limit is reached.
			if(activity.overlays.size()>=5){
				activity.mapLayout.setVisibility(View.INVISIBLE);
				WerlinkApplication.getInstance().showError("只能选择5个点");
			}
		} catch (Exception e) {
			e.printStackTrace();
			WerlinkApplication.getInstance().showError("出现异常，重新移动选点");
		}		
	}
}
