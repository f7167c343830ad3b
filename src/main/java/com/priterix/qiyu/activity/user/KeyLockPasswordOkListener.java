/*
 * Second dialog listener of the key lock password screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Same forwarding as KeyLockPasswordCancelListener: any button code goes unchanged to
 * handleDialogButton.
 */
class KeyLockPasswordOkListener
    implements DialogInterface.OnClickListener {
    final SetKeyLockPasswordActivity activity;
    KeyLockPasswordOkListener(final SetKeyLockPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Behaves exactly like the cancel listener: which button it is attached to makes no
        // difference, because the code comes from the dialog.
        this.activity.handleDialogButton(which);
    }
}
