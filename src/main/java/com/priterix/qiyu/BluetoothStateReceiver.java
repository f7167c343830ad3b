/*
 * Reacts to the system's adapter power broadcasts. Turning the adapter on starts a BLE scan
 * through CyclingService. Turning it off drops the link, but only while the service reports a
 * connected device.
 */
package com.priterix.qiyu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth switched on: scan for the bike. Switched off: drop the link.
 */
class BluetoothStateReceiver extends BroadcastReceiver {

	final CyclingService service;

	BluetoothStateReceiver(CyclingService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// ERROR is the default, so an intent without the extra matches neither branch and is
		// ignored.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			service.scanLeDevices(true);
		} else if (state == BluetoothAdapter.STATE_OFF && service.getBlueDeviceState()) {
			service.disconect(false);
		}
	}
}
