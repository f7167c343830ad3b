/*
 * Receives each BLE scan result, logs the device address and record length, and hands the record,
 * device and signal strength to a ScanResultTask on a new thread, so filtering and deduplication
 * run off the scan callback.
 */
package com.priterix.qiyu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.com.shdb.android.util.LogUtils;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    final CyclingService service;
    
    DeviceScanCallback(CyclingService service) {
        super();
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtils.e("CyclingService", "onLeScan=" + scanRecord.toString() + "Len=" + scanRecord.length + "addr=" + device.getAddress());
        
        new Thread(new ScanResultTask(this, scanRecord, device, rssi)).start();
    }
}
