/*
 * Main-thread handler that delivers geocoding and timeout results to RoutePlanActivity, keyed by
 * message code. Code 501 carries an address, 502 the outcome of a coordinate lookup, and 200 is
 * the code RouteTimeoutTask posts to geoHandler. Any other code is ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.LocationConfig;
import com.baidu.mapapi.model.LatLng;

class RoutePlanHandler extends Handler{
    
    final RoutePlanActivity activity;
    
    RoutePlanHandler(RoutePlanActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 地址
        case 501:
            Bundle bundle501 = msg.getData();
            String address = bundle501.getString("ADDRESS");
            // The first address received fills startName; once it is set, each later address
            // overwrites endName.
            if (StringUtils.isEmpty(activity.startName)) {
                activity.startName = address;
            } else {
                activity.endName = address;
            }
            break;
        // 地址的经纬度
        case 502: {
            Bundle bundle502 = msg.getData();
            boolean requestState = bundle502.getBoolean("requestState");
            if (requestState) {
                Double latitude = bundle502.getDouble("latitude", 0);
                Double longitude = bundle502.getDouble("longitude", 0);
                // Both values must be positive, so a missing value (default 0) or a point with
                // negative latitude or longitude shows the hint toast instead of moving the map.
                if (latitude > 0 && longitude > 0) {
                    LatLng latLng = new LatLng(latitude,longitude);
                    LocationConfig.setMapCenter(activity.baiduMap,latLng);
                    activity.searchText.setText("");
                } else {
                    ToastUtils.showLongToast(activity, activity.hintText);
                }
            } else {
                ToastUtils.showLongToast(activity, activity.hintText);
            }
            break; }
        // 超时
        case 200:
            // The waiting dialog is dismissed before the network timeout toast appears.
            activity.disMissDialog();
            ToastUtils.showLongToast(activity, activity.getString(R.string.network_time_out));
            break;
        }
    }

}
