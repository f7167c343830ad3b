/*
 * Opens BaseMapDemo for a downloaded city, passing the geographic point stored in the city's
 * offline-map record as intent extras.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class MapLocateClickListener implements View.OnClickListener{

    final OfflineCityAdapter adapter;
    final MKOLUpdateElement element;
    
    MapLocateClickListener(OfflineCityAdapter adapter, MKOLUpdateElement element){
        this.adapter = adapter;
        this.element = element;
    }
    @Override
    public void onClick(View v) {
        // 定位
        Intent intent = new Intent();
        // Longitude goes under "x" and latitude under "y"; the receiving activity must read the
        // same keys with the same pairing.
        intent.putExtra("x", element.geoPt.longitude);
        intent.putExtra("y", element.geoPt.latitude);
        intent.setClass(adapter.activity, BaseMapDemo.class);
        adapter.activity.startActivity(intent);
    }

}
