/*
 * Ends a BLE scan: it unregisters the scan callback, hides the progress indicators, re-enables the
 * scan button and reports how many devices were found. It reads ScanActivity's static address set
 * and result list filled by AddScanResultTask and republishes the list to the shared adapter. It
 * also holds the ScanDialogListener that sends a dialog click back to the activity.
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;

import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.R;

/**
 * 设备扫描停止
 *
 */
class ScanStopTask implements Runnable {

    final ScanActivity activity;

    DialogInterface.OnClickListener dialogListener;

    ScanStopTask(ScanActivity activity) {
        this.activity = activity;
        dialogListener = new ScanDialogListener(this);
    }

    @Override
    public void run() {
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.setProgressBarIndeterminateVisibility(false);
        activity.missDialog();
        activity.scanButton.setEnabled(true);
        // When the address reported by cyclingService did not appear in this scan, the activity
        // rechecks its connected device with false.
        if (!ScanActivity.scannedAddresses.contains(activity.cyclingService.getDeviceAddress())) activity.checkConnectedDevice(false);

        // Picks one of three messages: none, exactly one, or a count; e.g. three entries build
        // txt_found + "3" + txt_found_device, relying on the set and list having equal sizes.
        if (ObjectUtil.isEmpty(ScanActivity.scannedAddresses) || ScanActivity.scannedAddresses.size() == 0) {
            activity.statusText.setText(R.string.txt_scan_empty);
        } else if (ScanActivity.scannedAddresses.size() == 1) {
            activity.statusText.setText(activity.getString(R.string.txt_found_1_device));
        } else {
            String countInfo = activity.getString(R.string.txt_found) + ScanActivity.scanResults.size() + activity.getString(R.string.txt_found_device);
            activity.statusText.setText(countInfo);
        }
        ScanActivity.deviceAdapter.setData(ScanActivity.scanResults);
        ScanActivity.deviceAdapter.notifyDataSetChanged();
    }
}
