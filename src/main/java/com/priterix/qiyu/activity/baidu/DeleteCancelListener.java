/*
 * Cancel button of the delete-city confirmation dialog: it only dismisses the dialog, so the city
 * and its offline data stay as they were.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{

    final DeleteCityClickListener parent;
    
    DeleteCancelListener(DeleteCityClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
