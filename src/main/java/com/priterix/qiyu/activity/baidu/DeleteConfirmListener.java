/*
 * Confirm button of the delete-city dialog: it removes the parent row's city id from the offline
 * map, then asks the activity to refresh its view.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

    final DeleteCityClickListener parent;
    
    DeleteConfirmListener(DeleteCityClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.activity.offlineMap.remove(parent.element.cityID);
        parent.adapter.activity.updateView();
    }

}
