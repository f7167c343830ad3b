/*
 * When a row of the device list is tapped, stops scanning, stores that row's address and name as
 * the saved device, and asks the activity to connect to it.
 */
package com.priterix.qiyu.activity.device;

import android.view.View;
import android.widget.AdapterView;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

class ScanActivityItemClickListener implements AdapterView.OnItemClickListener {

	final ScanActivity activity;

	ScanActivityItemClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.toggleScan(false);

		// position indexes the adapter's data, which setData fills from the shared scanResults
		// list.
		ScanInfo scanInfo = (ScanInfo) ScanActivity.deviceAdapter.getItem(position);

		CommonUtils.saveDeviceAddress(activity.getApplicationContext(),
				scanInfo.getAddress(), scanInfo.getName());

		activity.connectDevice(scanInfo.getAddress(), scanInfo.getName());

	}
}
