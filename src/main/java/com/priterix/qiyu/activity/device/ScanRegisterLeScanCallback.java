/*
 * Receives each LE advert during a scan, logs it, and hands the device, signal strength and raw
 * record to a runnable on the UI thread. That runnable updates the shared list and the adapter
 * behind the visible list.
 */
package com.priterix.qiyu.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.com.shdb.android.util.LogUtils;

class ScanRegisterLeScanCallback implements BluetoothAdapter.LeScanCallback {

	final ScanRegisterActivity activity;

	ScanRegisterLeScanCallback(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi,
			byte[] scanRecord) {
		LogUtils.e(ScanRegisterActivity.logTag, "onLeScan=" + scanRecord.toString() + "Len="
				+ scanRecord.length + "addr=" + device.getAddress());
		activity.runOnUiThread(new ScanRegisterLeScanRunnable(this, scanRecord, device, rssi));
	}
};
