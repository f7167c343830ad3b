/*
 * Runs off the scan callback thread to decide whether one advertisement is listed. If a UUID
 * filter is configured, the device passes only when its advertised UUIDs include at least one
 * filter entry; with no filter, every device passes. Passing devices are recorded once per address
 * in CyclingService's shared address and result collections.
 */
package com.priterix.qiyu;

import android.bluetooth.BluetoothDevice;

import com.priterix.qiyu.common.BleUuidUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

import java.util.List;
import java.util.UUID;

class ScanResultTask implements Runnable {

    final DeviceScanCallback scanCallback;
    final byte[] scanRecord;
    final BluetoothDevice device;
    final int rssi;
    
    ScanResultTask(DeviceScanCallback scanCallback, byte[] scanRecord, 
            BluetoothDevice device, int rssi) {
        super();
        this.scanCallback = scanCallback;
        this.scanRecord = scanRecord;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        boolean correct = true;
        // Try to filter devices by service UUID if IDs have been supplied
        UUID[] uuidFilter = BleUuidUtils.uuidFilter();
        // A null or empty filter leaves correct true, so every device is accepted.
        if (uuidFilter != null && uuidFilter.length != 0) {
            List<UUID> uuidsFound = BleUuidUtils.uuidsFromAdvert(scanRecord);
            correct = false;
            // For example, with filter {A} and an advert listing {B, A}, A matches and correct
            // becomes true.
            for (UUID targetUuid: uuidFilter) {
                // If device uuid has any target uuids, continue and add.
                if (uuidsFound.contains(targetUuid)) {
                    correct = true;
                    break;
                }
            }
        }
        if (correct) {
            // Filter duplicate devices
            if (!CyclingService.seenAddresses.contains(device.getAddress())) {
                ScanInfo scanInfo = new ScanInfo(device.getName(), device.getAddress(), rssi);
                CyclingService.seenAddresses.add(device.getAddress());
                CyclingService.scanResults.add(scanInfo);
            }
        }
    }
}
