/*
 * Runs on the UI thread for messages posted by UploadApkTask. Message 1 copies the activity's
 * progress value into the bar. Message 2 sets cancelled, dismisses the progress dialog and
 * installs the APK. Other codes are ignored.
 */
package com.priterix.qiyu.activity.device;

import android.os.Handler;
import android.os.Message;

class UploadProgressHandler extends Handler {

    final UploadDialogActivity activity;

    UploadProgressHandler(UploadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressBar.setProgress(activity.progress);
                break;
            case 2:
                activity.cancelled = true;
                activity.progressDialog.dismiss();
                activity.installApk();
                break;
            default:
                break;
        }
    }
}
