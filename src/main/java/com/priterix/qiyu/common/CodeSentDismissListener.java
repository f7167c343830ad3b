/*
 * Click listener for the dialog confirming that a verification code was sent. A click dismisses
 * the dialog; the parent callback is only stored.
 */
package com.priterix.qiyu.common;

import android.content.DialogInterface;

class CodeSentDismissListener implements DialogInterface.OnClickListener {
    final SendCodeCallback parent;

    CodeSentDismissListener(SendCodeCallback sendCodeCallback) {
        parent = sendCodeCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
