/*
 * Click listener for the dialog that shows a send-code error. A click only dismisses the dialog;
 * the parent callback is kept as a field.
 */
package com.priterix.qiyu.common;

import android.content.DialogInterface;

class CodeErrorDismissListener implements DialogInterface.OnClickListener {
    final SendCodeCallback parent;

    CodeErrorDismissListener(SendCodeCallback sendCodeCallback) {
        parent = sendCodeCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
