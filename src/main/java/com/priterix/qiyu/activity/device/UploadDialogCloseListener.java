/*
 * Dialog button handler that dismisses the dialog and then finishes the upload activity, so
 * choosing the button closes the whole screen.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class UploadDialogCloseListener implements DialogInterface.OnClickListener {

	final UploadDialogActivity activity;

	UploadDialogCloseListener(UploadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
