/*
 * A double tap on the detail map calls fullViewMap only when the track has at least two points.
 * When latLngs is null or holds fewer points, a short toast is shown instead.
 */
package com.priterix.qiyu.roadbook;

import cn.com.shdb.android.util.ToastUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;

class DetailMapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {

	final RoadBookDetailActivity activity;

	DetailMapDoubleClickListener(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapDoubleClick(LatLng latlng) {
		if (activity.latLngs == null || activity.latLngs.size() < 2) {
			String msg = activity.getResources().getString(R.string.track_too_short);
			ToastUtils.showShortToast(activity,msg);
		} else {
			activity.fullViewMap();
		}
	}

}
