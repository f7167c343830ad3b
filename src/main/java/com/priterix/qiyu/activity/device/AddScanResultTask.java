/*
 * Runs on the UI thread once for each BLE advertisement. It checks the device against the service
 * UUID filter and records it once in ScanActivity's static address set and result list, which
 * ScanStopTask later reads to report counts. When the list holds the address saved in preferences,
 * it starts the service connection only once, using the activity's autoConnectStarted flag. It
 * then pushes the whole list into the shared adapter.
 */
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
    /**
     * Values captured from the scan callback; the task only reads them.
     */
    final BleScanListener scanListener;
    final byte[] scanRecord;
    final BluetoothDevice device;
    final int rssi;

    AddScanResultTask(BleScanListener scanListener, byte[] scanRecord, BluetoothDevice device, int rssi) {
        this.scanListener = scanListener;
        this.scanRecord = scanRecord;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        UUID[] serviceUuids = BleUuidUtils.uuidFilter();
        boolean addDeviceToAdapter;

        // A null or empty filter accepts every device; otherwise at least one requested UUID must
        // be advertised, e.g. filter {A, B} with an advert listing only B sets true on the second
        // pass.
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

        // A device advertises many times during one scan, so the address set keeps it to a single
        // row; without this check scanResults would fill with duplicates.
        if (addDeviceToAdapter && !ScanActivity.scannedAddresses.contains(device.getAddress())) {
            ScanInfo scanInfo = new ScanInfo(
                    device.getName(),
                    device.getAddress(), rssi);
            // Set and list are updated together, so their sizes stay equal.
            ScanActivity.scannedAddresses.add(device.getAddress());
            ScanActivity.scanResults.add(scanInfo);

            // Auto connect if the saved device was found
            String savedAddress =
                    CommonUtils.getDeviceAddress(scanListener.activity.getApplicationContext());
            if (!StringUtils.isBlank(savedAddress)) {
                // The whole list is searched, not just the new entry, with a case-insensitive
                // match; the flag stops repeat starts while later adverts keep arriving.
                for (ScanInfo info : ScanActivity.scanResults) {
                    if (info.getAddress().equalsIgnoreCase(savedAddress)) {
                        if (!scanListener.activity.autoConnectStarted) {
                            scanListener.activity.autoConnectStarted = true;
                            Toast.makeText(scanListener.activity, R.string.txt_bt_auto_connect,
                                    Toast.LENGTH_SHORT).show();
                            scanListener.activity.cyclingService.startBtSmartService(true);
                        }
                        break;
                    }
                }
            }

            // Reached only when a device was added, so repeated adverts from known devices cause
            // no refresh.
            ScanActivity.deviceAdapter.setData(ScanActivity.scanResults);
            ScanActivity.deviceAdapter.notifyDataSetChanged();
        }
    }
}
