/*
 * Switches the register screen to the tapped device. It stops scanning, drops any current link,
 * clears the flag of the previously chosen entry, records the new pick in connectedInfo, starts
 * the connection, then calls isCanNextStep. The new entry's flag is set by ScanRegisterHandler
 * when it sees the service connected.
 */
package com.priterix.qiyu.activity.device;

import android.view.View;
import android.widget.AdapterView;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.ObjectUtil;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

class ScanRegisterItemClickListener implements AdapterView.OnItemClickListener {

	final ScanRegisterActivity activity;

	ScanRegisterItemClickListener(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.toggleScan(false);

		ScanInfo scanInfo = (ScanInfo) ScanRegisterActivity.deviceAdapter.getItem(position);

		// cyclingService is used here without a check, so the service must already be bound.
		if (activity.cyclingService.getBlueDeviceState()) {
			activity.cyclingService.disconect(false);
		}
		// Clear the connected mark of the previously chosen device
		if (!CollectionUtils.isEmpty(ScanRegisterActivity.scanResults)) {
			for (ScanInfo scan : ScanRegisterActivity.scanResults) {
				if (ObjectUtil.isNotEmpty(activity.connectedInfo)) {
					if (scan.getAddress().equalsIgnoreCase(
							activity.connectedInfo.getAddress())) {
						scan.setState(false);
						ScanRegisterActivity.deviceAdapter.setData(ScanRegisterActivity.scanResults);
						ScanRegisterActivity.deviceAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}

		// A single connectedInfo object is reused across taps and is created only on the first
		// one.
		if (ObjectUtil.isEmpty(activity.connectedInfo)) {
			activity.connectedInfo = new ScanInfo();
		}
		activity.connectedInfo.setAddress(scanInfo.getAddress());
		activity.connectedInfo.setName(scanInfo.getName());
		activity.connectDevice(scanInfo.getAddress(), scanInfo.getName());

		activity.isCanNextStep();
	}
}
