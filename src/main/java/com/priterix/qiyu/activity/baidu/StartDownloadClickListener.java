/*
 * Bound to a downloaded-city row's next-update button, which is enabled only when the record has
 * an update; a click restarts the offline download for that city id.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class StartDownloadClickListener implements View.OnClickListener{
    
    final OfflineCityAdapter adapter;
    final MKOLUpdateElement element;
    
    StartDownloadClickListener(OfflineCityAdapter adapter, MKOLUpdateElement element) {
    	this.adapter = adapter;
    	this.element = element;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.offlineMap.start(element.cityID);
    }

}
