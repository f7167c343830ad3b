package com.priterix.qiyu.activity.device;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.BleUuidUtils;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

import org.apache.commons.lang.StringUtils;

import java.util.List;
import java.util.UUID;

class AddScanResultTask implements Runnable {
    final BleScanListener outer;
    final byte[] scanRecord;
    final BluetoothDevice device;
    final int rssi;

    AddScanResultTask(BleScanListener outer, byte[] scanRecord, BluetoothDevice device, int rssi) {
        this.outer = outer;
        this.scanRecord = scanRecord;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        UUID[] serviceUuids = BleUuidUtils.uuidFilter();
        boolean addDeviceToAdapter;

        if (null == serviceUuids || serviceUuids.length == 0) {
            addDeviceToAdapter = true;
        } else {
            addDeviceToAdapter = false;
            List<UUID> advertisedUUIDs = BleUuidUtils.uuidsFromAdvert(scanRecord);
            for (UUID requestedUuid : serviceUuids) {
                if (advertisedUUIDs.contains(requestedUuid)) {
                    addDeviceToAdapter = true;
                    break;
                }
            }
        }

        if (addDeviceToAdapter && !ScanActivity.scannedAddresses.contains(device.getAddress())) {
            ScanInfo sr = new ScanInfo(
                    device.getName(),
                    device.getAddress(), rssi);
            ScanActivity.scannedAddresses.add(device.getAddress());
            ScanActivity.scanResults.add(sr);

            // Auto connect if the saved device was found
            String connectedDeivAddr =
                    CommonUtils.getDeviceAddress(outer.activity.getApplicationContext());
            if (!StringUtils.isBlank(connectedDeivAddr)) {
                for (ScanInfo info : ScanActivity.scanResults) {
                    if (info.getAddress().equalsIgnoreCase(connectedDeivAddr)) {
                        if (!outer.activity.resumePending) {
                            outer.activity.resumePending = true;
                            Toast.makeText(outer.activity, R.string.txt_bt_auto_connect,
                                    Toast.LENGTH_SHORT).show();
                            outer.activity.cyclingService.startBtSmartService(true);
                        }
                        break;
                    }
                }
            }

            ScanActivity.deviceAdapter.setData(ScanActivity.scanResults);
            ScanActivity.deviceAdapter.notifyDataSetChanged();
        }
    }
}
