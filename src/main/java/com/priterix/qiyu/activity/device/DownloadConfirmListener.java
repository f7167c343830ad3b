/*
 * Positive-button handler of the update confirmation dialog: it starts the APK download in
 * UploadDialogActivity, which also opens the progress dialog, then dismisses the confirmation.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final UploadDialogActivity activity;

    DownloadConfirmListener(UploadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload();
        dialog.dismiss();
    }
}
