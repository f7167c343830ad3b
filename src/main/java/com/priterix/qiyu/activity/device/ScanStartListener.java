/*
 * Search-button handler for ScanActivity. With Bluetooth off it only asks the user to enable it,
 * using request code 1, and starts no scan. With Bluetooth on it shows the activity's dialog, sets
 * the start status text and begins scanning through toggleScan(true).
 */
package com.priterix.qiyu.activity.device;

import android.view.View;

import cn.com.shdb.android.util.BluetoothUtils;

import com.priterix.qiyu.R;

/**
 * 搜索按钮监听
 *
 */
class ScanStartListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanStartListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (!activity.bluetoothAdapter.isEnabled()) {
            // ask the user to enable Bluetooth
            BluetoothUtils.checkEnableBt(activity, activity.bluetoothAdapter, 1);
        } else {
            activity.showDialog();
            activity.statusText.setText(R.string.txt_scan_start);
            activity.toggleScan(true);
        }
    }

}
