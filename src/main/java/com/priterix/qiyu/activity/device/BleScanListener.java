/*
 * Receives LE scan results on the Bluetooth callback thread and logs each one. It then passes the
 * device, signal strength and raw advertisement to AddScanResultTask on the activity's UI thread.
 */
package com.priterix.qiyu.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.com.shdb.android.util.LogUtils;

/**
 * 设备扫描
 *
 */
class BleScanListener implements BluetoothAdapter.LeScanCallback {
    final ScanActivity activity;

    BleScanListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtils.e(ScanActivity.logTag,
                "onLeScan=" + scanRecord.toString() + "Len=" + scanRecord.length + "addr="
                        + device.getAddress());

        // Posting to the UI thread keeps every write to the static lists and the adapter on one
        // thread.
        activity.runOnUiThread(new AddScanResultTask(this, scanRecord, device, rssi));
    }
}
