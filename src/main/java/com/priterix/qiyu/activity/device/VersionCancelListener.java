/*
 * Cancel button of the update progress dialog: it dismisses the dialog and sets cancelled, so the
 * download loop stops after its current chunk. Unlike the upload variant, the activity stays open.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

/**
 * cancel apk download
 *
 */
class VersionCancelListener implements DialogInterface.OnClickListener {

    final VersionInfoActivity activity;

    VersionCancelListener(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.cancelled = true;
    }
}
