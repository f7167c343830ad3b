/*
 * Starts an offline-map download for one city in the search list and relabels that city's text
 * view as downloading. A click does nothing while the view shows the fixed already-downloaded
 * label.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.util.TextViewUtils;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.priterix.qiyu.R;

class CityDownloadClickListener implements View.OnClickListener{
    
    final CityListAdapter adapter;
    final TextView textView;
    final MKOLSearchRecord cityRecord;
    
    CityDownloadClickListener(CityListAdapter adapter, TextView textView, MKOLSearchRecord cityRecord){
        this.adapter = adapter;
        this.textView = textView;
        this.cityRecord = cityRecord;
    }

    @Override
    public void onClick(View v) {
        // Only the exact downloaded label blocks the click; any other text, including an earlier
        // downloading label, calls start again for the same city id.
        if (!"(已下载)".equals(textView.getText())) {
            adapter.activity.offlineMap.start(cityRecord.cityID);
            String downloadStr = adapter.activity.getString(R.string.offlinemap_status_start_download);
            TextViewUtils.setText(textView, "(" + downloadStr + ")");
        }
    }

    
}
