/*
 * Ends a scan on the register screen. It stops LE scanning, hides the progress indicators, adds
 * the service's connected device if the scan missed it, re-enables the scan button, sets the
 * status text from the count of addresses found, and then redraws the list. With exactly one
 * address found that matches the saved one, it shows a toast and calls startBtSmartService(true).
 */
package com.priterix.qiyu.activity.device;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.shdb.android.util.ObjectUtil;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;

import org.apache.commons.lang.StringUtils;

class ScanRegisterStopScanRunnable implements Runnable {

	final ScanRegisterActivity activity;
	DialogInterface.OnClickListener clickListener;

	ScanRegisterStopScanRunnable(ScanRegisterActivity activity) {
		this.activity = activity;

		// Built for a dialog button that calls connectDevice with empty values.
		clickListener = new StopScanDialogClickListener(this);
	};

	@Override
	public void run() {
		// Stop the scan, wipe the callback
		activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);

		activity.setProgressBarIndeterminateVisibility(false);
		activity.missDialog();

		// A connected device the scan did not list is added before the list is redrawn at the end.
		if (!ScanRegisterActivity.scannedAddresses.contains(activity.cyclingService.getDeviceAddress())) activity.checkConnectedDevice(false);

		activity.scanButton.setEnabled(true);

		// 根据搜索到的设备个数，在界面给出明白的反馈
		if (ObjectUtil.isEmpty(ScanRegisterActivity.scannedAddresses)
				|| ScanRegisterActivity.scannedAddresses.size() == 0) {
			activity.statusText.setText(R.string.noresult);
		} else if (ScanRegisterActivity.scannedAddresses.size() == 1) {
			// 如果只有一台设备，判断是否本地已经保存本设备的地址，如果有，则自动连接
			activity.statusText.setText(activity.getString(R.string.foundresult));
			String address = CommonUtils.getDeviceAddress(activity
					.getApplicationContext());
			// A blank saved address skips the automatic step. The comparison ignores case, and the
			// loop stops at the first match.
			if (!StringUtils
					.isBlank(address)) {
				for (String scanned : ScanRegisterActivity.scannedAddresses) {
					if (scanned.equalsIgnoreCase(address)) {
						Toast.makeText(activity, R.string.has_register,
								Toast.LENGTH_SHORT).show();
						activity.cyclingService.startBtSmartService(true);
						break;
					}
				}
			}
		} else {
			activity.statusText.setText(activity.getString(R.string.foundresults)
					+ ScanRegisterActivity.scanResults.size() + activity.getString(R.string.device));
		}

		// The redraw comes last so that an entry added by checkConnectedDevice is shown.
		ScanRegisterActivity.deviceAdapter.setData(ScanRegisterActivity.scanResults);
		ScanRegisterActivity.deviceAdapter.notifyDataSetChanged();
	}
}
