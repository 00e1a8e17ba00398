// Stand-in for Baidu Location SDK: receives each location result.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
