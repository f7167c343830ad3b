/*
 * On binding, takes the service out of the local binder, stores it on the register activity and
 * its adapter, calls checkConnectedDevice(true) and redraws the list. On disconnect it clears the
 * reference, which makes ScanRegisterHandler and the close listener skip service calls.
 */
package com.priterix.qiyu.activity.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.shdb.android.util.LogUtils;
import com.priterix.qiyu.LocalBinder;

class ScanRegisterServiceConnection implements ServiceConnection {

	final ScanRegisterActivity activity;

	ScanRegisterServiceConnection(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtils.e(ScanRegisterActivity.logTag, "onServiceConnected");
		LocalBinder binder = (LocalBinder) service;
		// The cast requires a LocalBinder. The field is set before the adapter and
		// checkConnectedDevice are given the service.
		activity.cyclingService = binder.getService();

		ScanRegisterActivity.deviceAdapter.setService(activity.cyclingService);
		activity.checkConnectedDevice(true);

		ScanRegisterActivity.deviceAdapter.setData(ScanRegisterActivity.scanResults);
		ScanRegisterActivity.deviceAdapter.notifyDataSetChanged();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.cyclingService = null;
	}
}
