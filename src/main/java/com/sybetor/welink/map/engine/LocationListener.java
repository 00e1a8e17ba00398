/*
 * Listener that is given a Baidu map LatLng each time onLocationUpdate is called.
 */
package com.sybetor.welink.map.engine;

import com.baidu.mapapi.model.LatLng;

public interface LocationListener {

	public void onLocationUpdate(LatLng latLng);

}
