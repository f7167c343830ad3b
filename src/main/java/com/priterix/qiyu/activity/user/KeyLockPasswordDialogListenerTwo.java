package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Same forwarding as KeyLockPasswordDialogListener: any button code goes unchanged to
 * handleDialogButton.
 */
class KeyLockPasswordDialogListenerTwo
    implements DialogInterface.OnClickListener {
    final SetKeyLockPasswordActivity activity;
    KeyLockPasswordDialogListenerTwo(final SetKeyLockPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int paramInt) {
        this.activity.handleDialogButton(paramInt);
    }
}
