/*
 * Updates the register screen on each message. The action button is visible only while the bound
 * service reports a connection. In that case, the list entry matching connectedInfo is flagged,
 * that device is saved as the remembered one, the list is redrawn and the scan timer is stopped.
 * With no service, the message is dropped.
 */
package com.priterix.qiyu.activity.device;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

class ScanRegisterHandler extends Handler {

	final ScanRegisterActivity activity;
	
	ScanRegisterHandler(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (ObjectUtil.isEmpty(activity.cyclingService))
			return;
		if (activity.cyclingService.getBlueDeviceState()) {
			// The visibility is set on every message, so a dropped link hides the button again on
			// the next one.
			activity.actionButton.setVisibility(View.VISIBLE);
			// Mark the connected device in the list and remember it
			if (!CollectionUtils.isEmpty(ScanRegisterActivity.scanResults)) {
				for (ScanInfo scanInfo : ScanRegisterActivity.scanResults) {

					// connectedInfo comes from ScanRegisterItemClickListener. When it is empty,
					// nothing is flagged or saved. Only the first match, ignoring case, is
					// handled; for example, "AA:bb" matches a result "aa:BB".
					if (ObjectUtil.isNotEmpty(activity.connectedInfo)) {
						if (scanInfo.getAddress().equalsIgnoreCase(
								activity.connectedInfo.getAddress())) {
							scanInfo.setState(true);
							CommonUtils.saveDeviceAddress(
									activity.getApplicationContext(),
									activity.connectedInfo.getAddress(),
									activity.connectedInfo.getName());
							break;
						}
					}
				}
			}
			LogUtils.e(ScanRegisterActivity.logTag, "======>>>>>>handleMessage(Message msg)");
			ScanRegisterActivity.deviceAdapter.setData(ScanRegisterActivity.scanResults);
			ScanRegisterActivity.deviceAdapter.notifyDataSetChanged();
			activity.nextStepStarted = false;
			if (activity.scanTimerTask != null) {
				activity.scanTimerTask.cancel();
			}
			// scanTimer is used without a null check, unlike scanTimerTask, so it must be set
			// before a connected message arrives.
			activity.scanTimer.cancel();
		} else {
			activity.actionButton.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
