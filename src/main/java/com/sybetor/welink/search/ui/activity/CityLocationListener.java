/*
 * On location start, copies the saved position's city into the static
 * SearchByCategories.selectedArea and trims a trailing 市 character. It then shows the result in
 * the activity's area view, falling back to the text 北京 when the trimmed name is blank.
 */
package com.sybetor.welink.search.ui.activity;

import android.util.Log;

import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.callback.LocationCallback;
import com.sybetor.welink.utils.JsonResponseUtils;

class CityLocationListener implements LocationCallback {

    final SearchByCategories activity;

    CityLocationListener(SearchByCategories activity) {
        this.activity = activity;
    }

    public void onStart() {
        activity.position = LocationHelper.getSavedPosition();
        SearchByCategories.selectedArea = activity.position.getCity();
        Log.d(activity.TAG, "定位获得的城市名字areaSelected："+SearchByCategories.selectedArea);
        // Stripping happens before the blank check, so a city named only 市 becomes empty and the
        // fallback text is shown.
        if(SearchByCategories.selectedArea.endsWith("市")){
        	SearchByCategories.selectedArea = SearchByCategories.selectedArea.substring(0,SearchByCategories.selectedArea.length()-1);
        }

        if(JsonResponseUtils.isBlank(SearchByCategories.selectedArea)){
        	activity.areaView.setText("北京");
        }else {
            activity.areaView.setText(SearchByCategories.selectedArea);
        }
    }

    public void onStop() {
    }
}
