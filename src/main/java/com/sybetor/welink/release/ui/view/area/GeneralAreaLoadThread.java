/*
 * Builds the selection tree for the activity's areaType off the UI thread, picks which sub-list
 * becomes the first visible level, then posts message 2000 to the activity's handler. The thread
 * writes currentLevelItems, and for two-column types also leftSelectedItem and rightSelectedItem,
 * directly on the activity, so the receiver of message 2000 should read them only after it
 * arrives. The message is sent even when the tree is null or too short, and those fields then stay
 * as they were.
 */
package com.sybetor.welink.release.ui.view.area;

import com.sybetor.welink.release.domain.SelectAreaBean;

class GeneralAreaLoadThread extends Thread {
	final SelectAreaGeneralActivity activity;
	GeneralAreaLoadThread(SelectAreaGeneralActivity selectAreaGeneralActivity) {
		this.activity = selectAreaGeneralActivity;
	}
	@Override
	public void run() {
		super.run();
		
		 // May return null, in which case no field is touched and only the message is sent.
		 SelectAreaBean bean = AreaBeanFactory.createAreaBean(activity.areaType, activity);
		
		if(bean != null){
			switch (activity.areaType) {
			case SELECT_TYPE_PROVINCE_CITY_AREA_STREET:
			case SELECT_TYPE_PROVINCE_CITY_AREA:
			case SELECT_TYPE_PROVINCE_CITY:
			case SELECT_TYPE_SCENIC_CHINA://国内景点
			case SELECT_TYPE_SCENIC_INTERNATIONAL://国际旅游
			case SELECT_TYPE_VISA_COUNTRY://签证
			case SELECT_TYPE_PLANE_INTERNATIONAL://国际包机
			case SELECT_TYPE_COUNTRY://国家
			case SELECT_TYPE_CAR_BRAND://车辆品牌型号
			case SELECT_TYPE_RIVER://河流
				// These types open one level down, showing the children of the first top-level
				// node if it exists.
				if(bean.nextLevelItemBeans != null && bean.nextLevelItemBeans.size() > 0 && bean.nextLevelItemBeans.get(0) != null){
					activity.currentLevelItems = bean.nextLevelItemBeans.get(0).nextLevelItemBeans;
				}
				break;
			case SELECT_TYPE_CITY_AREA_STREET://选取地标
				// The landmark type shows the top-level nodes themselves.
				activity.currentLevelItems = bean.nextLevelItemBeans;
				break;
			case SELECT_TYPE_TRAVEL_IN_COUNTRY://系列旅游国内
			case SELECT_TYPE_LAND_CHINA:
			case SELECT_TYPE_SEA_PORT_CHINA:
			case SELECT_TYPE_AIR_TRANSPORT_CHINA:
				if(bean.nextLevelItemBeans != null && bean.nextLevelItemBeans.size() > 0 && bean.nextLevelItemBeans.get(0) != null){
					activity.currentLevelItems = bean.nextLevelItemBeans.get(0).nextLevelItemBeans;
				}
				break;
			case SELECT_TYPE_TRAVEL_OUT_COUNTRY://系列旅游出国
			case SELECT_TYPE_LAND_INTERNATIONAL:
			case SELECT_TYPE_SEA_PORT_INTERNATIONAL:
			case SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL:
				// Needs at least two top-level nodes; with one or none, currentLevelItems stays
				// unchanged.
				if(bean.nextLevelItemBeans != null && bean.nextLevelItemBeans.size() > 1 && bean.nextLevelItemBeans.get(1) != null){
					activity.currentLevelItems = bean.nextLevelItemBeans.get(1).nextLevelItemBeans;
				}
				break;
			case SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY://双栏选择地标
			case SELECT_TYPE_LAND_CHINA_INTERNATIONAL:
			case SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL:
			case SELECT_TYPE_AIR_TRANSPORT:
				// size() > 1 ensures index 1 exists for the right column; the left column starts
				// selected and its children become the shown list.
				if(bean.nextLevelItemBeans != null && bean.nextLevelItemBeans.size() > 1 && bean.nextLevelItemBeans.get(0) != null){
					activity.currentLevelItems = bean.nextLevelItemBeans.get(0).nextLevelItemBeans;
					activity.leftSelectedItem = bean.nextLevelItemBeans.get(0);
					activity.rightSelectedItem = bean.nextLevelItemBeans.get(1);
				}
				break;
			case SELECT_TYPE_TRAVEL_AROUND://跟团游等
				// Uses the third top-level node, so three or more are required.
				if(bean.nextLevelItemBeans != null && bean.nextLevelItemBeans.size() > 2 && bean.nextLevelItemBeans.get(2) != null){
					activity.currentLevelItems = bean.nextLevelItemBeans.get(2).nextLevelItemBeans;
				}
				break;
			}
		}
		activity.handler.obtainMessage(2000).sendToTarget();
	}
}
