/*
 * Dialog button handler owned by the stop-scan runnable. It calls the activity's connectDevice
 * with an empty address and name, then dismisses the dialog.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

class StopScanDialogClickListener implements DialogInterface.OnClickListener {

	final ScanRegisterStopScanRunnable parent;

	StopScanDialogClickListener(ScanRegisterStopScanRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.connectDevice("", "");
		dialog.dismiss();
	}
}
