/*
 * Turns a location fix on the distribution map into a paged load. It stores the fix and derives
 * the 20-item window for currentPage. Then, by distributionType, it takes the size of one of seven
 * static lists on MapDistributionActivity, works out the page count and last-page size, and calls
 * loadByType with the window. Last, it turns on the compass and registers the status, loaded and
 * marker listeners. Each of those listeners holds this instance to reach the activity, so they are
 * attached here, after a fix arrives.
 */
package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.map.engine.LocationListener;
import com.sybetor.welink.utils.DialogUtils;

class DistributionLocateListener implements LocationListener{
	/**
	 * Shared by the listeners created below, which reach the activity as distribution.activity.
	 */
	final MapDistributionActivity activity;
	
	DistributionLocateListener(MapDistributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationUpdate(LatLng location) {
		DialogUtils.dismissProgress();
		activity.myLocation = location;
		// currentPage is 1-based: page 1 gives start 0 and end 20, and page 3 gives 40 to 60.
		activity.start = activity.currentPage*20-20;
		activity.end = activity.currentPage*20;
		// pages hold 20 items; work out the page count and the size of the last page
		switch (activity.distributionType) {
		// Type 0 pages the releases list. Cases 1 to 6 repeat the same arithmetic on answers,
		// comments, forwards, searchReleases, nearFriends and attReleases in turn.
		case 0:
			activity.minOffset = MapDistributionActivity.releases.size();
			// minOffset holds the total item count, and selectedIndex is reused to hold full pages
			// times 20. With 45 items, pageCount becomes 2 and selectedIndex 40, so pageSize is 5
			// and pageCount rises to 3.
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				// With 20 or fewer items, end is clamped to the total (e.g. 15) and pageSize is
				// left as it was.
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			// loadByType receives the type together with the start and end worked out above.
			activity.loadByType(activity.distributionType,activity.start, activity.end);	
			break;
		case 1:
			// Type 1: same paging over the answers list.
			activity.minOffset = MapDistributionActivity.answers.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		case 2:
			// Type 2: same paging over the comments list.
			activity.minOffset = MapDistributionActivity.comments.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		case 3:
			// Type 3: same paging over the forwards list.
			activity.minOffset = MapDistributionActivity.forwards.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		case 4:
			// Type 4: same paging over the searchReleases list.
			activity.minOffset = MapDistributionActivity.searchReleases.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		case 5:
			// Type 5: same paging over the nearFriends list.
			activity.minOffset = MapDistributionActivity.nearFriends.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		case 6:
			// Type 6: same paging over the attReleases list.
			activity.minOffset = MapDistributionActivity.attReleases.size();
			if(activity.minOffset>20){
				activity.pageCount = activity.minOffset/20;
				activity.selectedIndex = activity.pageCount*20;
				if(activity.selectedIndex<activity.minOffset){
					activity.pageSize = activity.minOffset-activity.selectedIndex; 
					activity.pageCount++;
				}
				else if(activity.selectedIndex==activity.minOffset){
					activity.pageSize = 20; 
				}
			}else if(activity.minOffset<=20){
				activity.end = activity.minOffset;
				activity.pageCount = 1;
			}
			activity.loadByType(activity.distributionType,activity.start, activity.end);
			break;
		}
		// A distributionType outside 0 to 6 loads nothing but still reaches this point, so the
		// compass and listeners are set up either way.
		activity.baiduMap.getUiSettings().setCompassEnabled(true);
		activity.baiduMap
				.setOnMapStatusChangeListener(new DistributionMapStatusListener(this));
		activity.baiduMap.setOnMapLoadedCallback(new DistributionMapLoadedListener(this));
		activity.baiduMap.setOnMarkerClickListener(new DistributionMarkerClickListener(this));
	}
}
