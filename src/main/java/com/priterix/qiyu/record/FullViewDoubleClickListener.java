/*
 * Map double-click handler that ignores the clicked coordinate and always asks
 * RecordDetailActivity to show the full map view through fullViewMap.
 */
package com.priterix.qiyu.record;

import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.model.LatLng;

class FullViewDoubleClickListener implements OnMapDoubleClickListener {

	final RecordDetailActivity activity;
	
	FullViewDoubleClickListener(RecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapDoubleClick(LatLng latLng) {
		activity.fullViewMap();
	}

}
