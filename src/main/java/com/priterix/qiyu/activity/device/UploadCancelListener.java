/*
 * Cancel button of the download progress dialog: it dismisses the dialog, sets the cancelled flag
 * that the download loop checks after each chunk, and finishes UploadDialogActivity.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {

    final UploadDialogActivity activity;

    UploadCancelListener(UploadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.cancelled = true;
        activity.finish();
    }
}
