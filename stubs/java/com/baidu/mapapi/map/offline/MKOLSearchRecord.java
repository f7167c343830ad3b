/* Stand-in for the Baidu map SDK's offline-map service: a city that can be downloaded. */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
	public ArrayList<MKOLSearchRecord> childCities;
}
