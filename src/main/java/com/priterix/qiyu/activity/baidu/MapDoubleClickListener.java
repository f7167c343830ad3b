/*
 * Double-tapping the result map ignores the tapped point. It opens RecordDetailMapActivity with
 * the activity's loaded recordDetail and isOne set to true.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.record.RecordDetailMapActivity;

/**
 * A double tap on the result map opens the ride's track full screen.
 */
class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {

	final StartRidingResultActivity activity;

	MapDoubleClickListener(StartRidingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapDoubleClick(LatLng latLng) {
		// Until the ride detail has loaded, a double tap does nothing.
		if (activity.recordDetail == null) {
			return;
		}
		Intent intent = new Intent(activity, RecordDetailMapActivity.class);
		intent.putExtra("isOne", true);
		intent.putExtra("recorddetailmapactivity_detail_map_data.gpx", activity.recordDetail);
		activity.startActivity(intent);
	}
}
