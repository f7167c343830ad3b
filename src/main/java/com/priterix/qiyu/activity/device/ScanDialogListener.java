/*
 * Dialog button handler created by ScanStopTask; a click calls the scan activity's connectDevice
 * with two empty strings, then dismisses the dialog.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class ScanDialogListener implements DialogInterface.OnClickListener {

    final ScanStopTask owner;

    ScanDialogListener(ScanStopTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.connectDevice("","");
        dialog.dismiss();
    }
}
