/*
 * Dialog listener for the wheel setting screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Sends any button code straight to the activity's handleDialogButton.
 */
class WheelDialogCancelListener implements DialogInterface.OnClickListener {
    final SetWheelActivity activity;
    WheelDialogCancelListener(final SetWheelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The button code, not the listener class, tells handleDialogButton which button was
        // pressed; the dialog is not dismissed here.
        this.activity.handleDialogButton(which);
    }
}
