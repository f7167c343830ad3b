/* Stand-in for the Baidu location SDK: callback of LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
