/*
 * Follows the device position on the route-planning map: each usable location fix moves the
 * my-location dot and animates the camera to it at zoom 18.
 */
package com.priterix.qiyu.activity.baidu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import cn.com.shdb.android.util.NumberUtils;

public class RoutePlanLocationListener implements BDLocationListener {
	
	final RoutePlanActivity activity;
	
	public RoutePlanLocationListener(RoutePlanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不再处理新接收的位置
		if (location == null || activity.baiduMap == null || activity.mapView == null) {
			return;
		}
		// Fixes whose latitude and longitude both round to 0 through NumberUtils are dropped, so
		// an empty fix never moves the map.
		if (NumberUtils.getRoundDefPointOne(location.getLatitude()) == 0
				&& NumberUtils.getRoundDefPointOne(location.getLongitude()) == 0) {
			return;
		}
		// 设置我的位置(确定小蓝点的位置)
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// The direction is fixed at 100 rather than taken from the fix; the accuracy ring uses the
		// fix radius.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100) // 设置方向
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		// 视图精确到街道级
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				ll, 18.0f));
	}
	
}
