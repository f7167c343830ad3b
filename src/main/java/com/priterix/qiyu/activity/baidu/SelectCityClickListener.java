/*
 * Marks a downloaded-city row as selected. It stores the city id in the activity, shows this row's
 * downloading panel at once, then asks the activity to refresh. Later binds by OfflineCityAdapter
 * show the panel only for this city.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class SelectCityClickListener implements View.OnClickListener{

    final OfflineCityAdapter adapter;
    final MKOLUpdateElement element;
    final LinearLayout layout;
    
    SelectCityClickListener(OfflineCityAdapter adapter, MKOLUpdateElement element, LinearLayout layout){
        this.adapter = adapter;
        this.element = element;
        this.layout = layout;
    }
    @Override
    public void onClick(View v) {
        adapter.activity.selectedCityId = element.cityID;
        layout.setVisibility(View.VISIBLE);
        adapter.activity.updateView();
    }

}
