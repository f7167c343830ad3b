/* Stand-in for the Baidu map SDK's offline-map service: a city asked for download. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int size;
	public int ratio;
	public boolean update;
	public LatLng geoPt;
}
