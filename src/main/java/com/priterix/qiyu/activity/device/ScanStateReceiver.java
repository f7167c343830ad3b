/*
 * Receiver for Bluetooth adapter state changes on the scan screen, with the same logic as the
 * register screen's receiver.
 */
package com.priterix.qiyu.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth on/off while scanning: off stops the scan and disables the scan button, on enables it.
 */
class ScanStateReceiver extends BroadcastReceiver {

	final ScanActivity activity;

	ScanStateReceiver(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives ERROR, which matches neither branch; the turning-on and
		// turning-off states are ignored too.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_OFF) {
			activity.toggleScan(false);
			activity.scanButton.setEnabled(false);
		} else if (state == BluetoothAdapter.STATE_ON) {
			// Turning on only re-enables the button; no scan is started.
			activity.scanButton.setEnabled(true);
		}
	}
}
