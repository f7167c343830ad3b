/*
 * Reacts to messages posted to the scan screen. Once the bound service reports a Bluetooth device
 * connected, it flags the list entry whose address matches the saved one, redraws the shared list
 * and stops the scan timer. It reads and writes the activity's fields and its static list and
 * adapter, so it should run on the thread whose Looper it was built with.
 */
package com.priterix.qiyu.activity.device;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

class ScanActivityHandler extends Handler {

	final ScanActivity activity;
	
	ScanActivityHandler(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// With cyclingService empty, the message is dropped and nothing on screen changes.
		if (ObjectUtil.isEmpty(activity.cyclingService))
			return;

		if (activity.cyclingService.getBlueDeviceState()) {
			// Mark the saved device as connected in the list
			if (!CollectionUtils.isEmpty(ScanActivity.scanResults)) {
				for (ScanInfo scanInfo : ScanActivity.scanResults) {

					// The saved address is read again for each entry. Only the first entry that
					// matches it, ignoring case, is flagged, and an empty saved address flags
					// none.
					String address = CommonUtils
							.getDeviceAddress(activity.getApplicationContext());
					if (ObjectUtil.isNotEmpty(address)) {
						if (scanInfo.getAddress().equalsIgnoreCase(address)) {
							scanInfo.setState(true);
							break;
						}
					}
				}
			}
			LogUtils.e(ScanActivity.logTag, "======>>>>>>handleMessage(Message msg)");
			ScanActivity.deviceAdapter.setData(ScanActivity.scanResults);
			ScanActivity.deviceAdapter.notifyDataSetChanged();
			// scanTimerTask may be null, but scanTimer is used without a check, so it must exist
			// by the time a connected message arrives.
			activity.nextStepStarted = false;
			if (activity.scanTimerTask != null) {
				activity.scanTimerTask.cancel();
			}
			activity.scanTimer.cancel();

		}
		super.handleMessage(msg);
	}
}
