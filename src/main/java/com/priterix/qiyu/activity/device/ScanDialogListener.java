package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class ScanDialogListener implements DialogInterface.OnClickListener {

    final ScanStopTask owner;

    ScanDialogListener(ScanStopTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.activity.connectDevice("","");
        arg0.dismiss();
    }
}
