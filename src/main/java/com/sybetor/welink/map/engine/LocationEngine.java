/*
 * Engine contract that adds uploadPosition, which takes lat, lon, uid and posArea strings and
 * returns a String.
 */
package com.sybetor.welink.map.engine;

import com.sybetor.welink.release.engine.BaseEngine;

public interface LocationEngine extends BaseEngine {

	public String uploadPosition(String lat, String lon, String uid, String posArea);


}
