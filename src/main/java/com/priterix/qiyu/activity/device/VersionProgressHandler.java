/*
 * Runs on the UI thread for messages from VersionApkTask. Message 1 sets the progress bar to the
 * activity's progress value. Message 2 marks the download done by setting cancelled, dismisses the
 * download dialog and calls installApk. Other codes are ignored.
 */
package com.priterix.qiyu.activity.device;

import android.os.Handler;
import android.os.Message;

/**
 * update apk progress handler
 *
 */
class VersionProgressHandler extends Handler {

    final VersionInfoActivity activity;

    VersionProgressHandler(VersionInfoActivity activity) {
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
                activity.downloadDialog.dismiss();
                activity.installApk();
                break;
            default:
                break;
        }
    }
}
