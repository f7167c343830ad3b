/*
 * Dialog listener for the key lock password screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Hands every button press on this dialog to the activity's handleDialogButton, passing the button
 * code unchanged.
 */
class KeyLockPasswordCancelListener
    implements DialogInterface.OnClickListener {
    final SetKeyLockPasswordActivity activity;
    KeyLockPasswordCancelListener(final SetKeyLockPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Because the button code is passed on, handleDialogButton alone decides what each button
        // does; the dialog itself is neither used nor dismissed here.
        this.activity.handleDialogButton(which);
    }
}
