/*
 * Handles a downloaded-city row's delete button by opening a confirm/cancel dialog. The removal
 * itself happens only in DeleteConfirmListener, which reads this object's adapter and element, so
 * both fields must stay set.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;

import cn.com.shdb.android.util.DialogUtils;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.priterix.qiyu.R;

class DeleteCityClickListener implements View.OnClickListener{
    
    final OfflineCityAdapter adapter;
    final MKOLUpdateElement element;
    
    DeleteCityClickListener(OfflineCityAdapter adapter, MKOLUpdateElement element){
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View v) {
        String confirmStr = adapter.activity.getString(R.string.offlinemap_delete_city_title);
        DialogUtils.showConfirmDialogConfirmCancel(
                adapter.activity, "", confirmStr,
                new DeleteConfirmListener(this),
                new DeleteCancelListener(this));
    }

}
