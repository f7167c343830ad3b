/*
 * Takes the service out of the local binder, stores it on the activity and the list adapter, calls
 * checkConnectedDevice(true) and redraws the list from the shared results. On disconnect it clears
 * the activity's reference.
 */
package com.priterix.qiyu.activity.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.shdb.android.util.LogUtils;
import com.priterix.qiyu.LocalBinder;

class ScanActivityServiceConnection implements ServiceConnection {

	final ScanActivity activity;

	ScanActivityServiceConnection(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtils.e(ScanActivity.logTag, "onServiceConnected");
		LocalBinder binder = (LocalBinder) service;
		// The cast holds only if the bound service returns a LocalBinder. The field is set before
		// the adapter and checkConnectedDevice are given the service.
		activity.cyclingService = binder.getService();

		ScanActivity.deviceAdapter.setService(activity.cyclingService);
		activity.checkConnectedDevice(true);

		ScanActivity.deviceAdapter.setData(ScanActivity.scanResults);
		ScanActivity.deviceAdapter.notifyDataSetChanged();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// With the field cleared, ScanActivityHandler's empty-service guard drops any later
		// messages.
		activity.cyclingService = null;
	}
}
