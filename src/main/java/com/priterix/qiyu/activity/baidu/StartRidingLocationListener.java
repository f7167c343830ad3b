/*
 * Each fix goes through three steps in order: move the map marker, extend the in-memory track and
 * running distance, then store the point and refresh the progress bar. The listener keeps its own
 * start time and metre total, so both count from when the listener was created, not from any
 * activity field.
 */
package com.priterix.qiyu.activity.baidu;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.db.LatLngDian;
import com.lidroid.xutils.exception.DbException;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.TimeUtils;

import java.util.Date;

/**
 * Target ride fixes: moves the dot, keeps the track point as a LatLngDian row of the ride and fills
 * the target ring (seconds since the start for a time target, metres ridden otherwise).
 */
class StartRidingLocationListener implements BDLocationListener {

	final RidingTargetEndActivity activity;
	/**
	 * Set at construction; a time target measures elapsed seconds from this moment.
	 */
	private final long startTime = System.currentTimeMillis();
	private float metres = 0;

	StartRidingLocationListener(RidingTargetEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive after the map view is gone are dropped before any state changes.
		if (location == null || activity.mapView == null) {
			return;
		}
		// A fix whose latitude and longitude both round to zero is taken as no fix and skipped, so
		// it never enters the track, the distance or the database.
		if (NumberUtils.getRoundDefPointOne(location.getLatitude()) == 0
				&& NumberUtils.getRoundDefPointOne(location.getLongitude()) == 0) {
			return;
		}
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		activity.baiduMap.setMyLocationData(new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(point.latitude).longitude(point.longitude).build());
		if (activity.autoFollow) {
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18.0f));
		}

		// Distance grows only between consecutive kept fixes, and the first point adds nothing.
		// For example, two fixes 12.5 m apart add 12.5 to metres.
		if (activity.trackPoints.size() > 0) {
			LatLng last = activity.trackPoints.get(activity.trackPoints.size() - 1);
			float[] result = new float[1];
			Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, result);
			metres += result[0];
		}
		// The point is appended after measuring, so the next fix measures from this one.
		activity.trackPoints.add(point);
		activity.lastLocation = point;

		LatLngDian dian = new LatLngDian();
		dian.setActivityId(activity.activityId);
		dian.setLatitude(point.latitude);
		dian.setLongitude(point.longitude);
		dian.setCreateDate(new Date());
		dian.setDateStr(TimeUtils.getDateString());
		// A failed save is only logged; the point stays in the track and the progress still
		// updates.
		try {
			activity.dbUtils.save(dian);
		} catch (DbException e) {
			LogUtils.e(RidingTargetEndActivity.TAG, "error : " + e.getMessage());
		}

		if ("time".equals(activity.targetType)) {
			// For example, 95000 ms since the start gives progress 95.
			activity.progressBar.setProgress((int) ((System.currentTimeMillis() - startTime) / 1000));
		} else {
			// The cast truncates, so 1234.9 m ridden shows as 1234.
			activity.progressBar.setProgress((int) metres);
		}
	}
}
