/*
 * The ride screen's location callback. It drops null and zero fixes, moves the my-location
 * overlay, and ignores repeats of the last point. Each remaining point is appended to latLngs and
 * written as a LatLngDian row with the ride's activityId and dateString through trackDbUtils, so
 * the list and the table grow one accepted fix at a time.
 */
package com.priterix.qiyu.activity.baidu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.db.LatLngDian;
import com.lidroid.xutils.exception.DbException;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;

import java.util.Date;

/**
 * Each fix moves the rider's dot, joins the ride's points and is saved as a LatLngDian row of the
 * ride, which the ride's save reads back.
 */
class RidingLocationListener implements BDLocationListener {

	final StartRidingActivity activity;

	RidingLocationListener(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Once mapView is null, fixes are neither drawn nor stored.
		if (location == null || activity.mapView == null) {
			return;
		}
		// A fix whose latitude and longitude both round to 0 is skipped before anything is drawn
		// or saved.
		if (NumberUtils.getRoundDefPointOne(location.getLatitude()) == 0
				&& NumberUtils.getRoundDefPointOne(location.getLongitude()) == 0) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);

		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		// A repeated fix at the same place adds no point.
		if (activity.lastPoint != null && activity.lastPoint.latitude == point.latitude
				&& activity.lastPoint.longitude == point.longitude) {
			return;
		}
		// lastPoint changes only for accepted points, so each new fix is compared with the last
		// stored one.
		activity.lastPoint = point;
		activity.latLngs.add(point);

		LatLngDian dian = new LatLngDian();
		dian.setActivityId(activity.activityId);
		dian.setLatitude(point.latitude);
		dian.setLongitude(point.longitude);
		dian.setCreateDate(new Date());
		dian.setDateStr(activity.dateString);
		try {
			// A failed save is only logged. The point stays in latLngs, so the list and the table
			// can then differ by that row.
			activity.trackDbUtils.save(dian);
		} catch (DbException e) {
			LogUtils.e("RidingLocationListener", "error : " + e.getMessage());
		}
	}
}
