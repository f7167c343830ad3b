/*
 * Any double click on the map, wherever it lands, calls fullViewMap on the held activity; the
 * coordinate is not used.
 */
package com.priterix.qiyu.record;

import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.model.LatLng;

class FullViewDoubleTapListener implements OnMapDoubleClickListener {
	
	final RecordDetailActivity activity;
	
	FullViewDoubleTapListener(RecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapDoubleClick(LatLng latLng) {
		activity.fullViewMap();
	}
}
