/*
 * Decides on the UI thread whether one scanned device belongs in the register list, and adds it
 * once. When BleUuidUtils supplies UUIDs, the device is kept only if its advert lists at least one
 * of them; with no filter, every device is kept. scannedAddresses guards against duplicate entries
 * from repeated adverts.
 */
package com.priterix.qiyu.activity.device;

import android.bluetooth.BluetoothDevice;

import com.priterix.qiyu.common.BleUuidUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

import java.util.List;
import java.util.UUID;

class ScanRegisterLeScanRunnable implements Runnable{

	final ScanRegisterLeScanCallback leScanCallback;
	
	final byte[] scanRecord;
	
	final BluetoothDevice device;
	
	final int rssi;
	
	ScanRegisterLeScanRunnable(ScanRegisterLeScanCallback leScanCallback,
			byte[] scanRecord,
			BluetoothDevice device,final int rssi) {
		this.leScanCallback = leScanCallback;
		this.scanRecord = scanRecord;
		this.device = device;
		this.rssi = rssi;
	}

	@Override
	public void run() {
		UUID[] uuids = BleUuidUtils.uuidFilter();

		// if the app wants to filter by UUID then we need to check the advert
		boolean wantDevice = false;
		// A null or empty filter accepts everything. Example: filter {A, B} with an advert listing
		// {C, B} is kept on B.
		if (uuids != null && uuids.length != 0) {			
			final List<UUID> deviceUuids = BleUuidUtils.uuidsFromAdvert(scanRecord);			
			for (final UUID uuid : uuids) {
				if (deviceUuids.contains(uuid)) {
					wantDevice = true;
					break;
				}
			}
		} else {
			// the advert isn't filtered
			wantDevice = true;
		}

		if (wantDevice) {
			// The address goes into scannedAddresses alongside the new entry, so later adverts
			// from it are skipped. The list keeps the name and rssi from the first advert.
			if (!ScanRegisterActivity.scannedAddresses.contains(device.getAddress())) {
				ScanInfo scanInfo = new ScanInfo(device.getName(), device.getAddress(), rssi);
				ScanRegisterActivity.scannedAddresses.add(device.getAddress());
				ScanRegisterActivity.scanResults.add(scanInfo);
				ScanRegisterActivity.deviceAdapter.setData(ScanRegisterActivity.scanResults);
				ScanRegisterActivity.deviceAdapter.notifyDataSetChanged();
			}
		}
	}
}
