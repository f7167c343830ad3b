/*
 * Ties the activity's cyclingService field to the life of the bind: it is set and used to start
 * the ride on connect, and cleared on disconnect.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

/**
 * Binds the ride screen to the service and starts reading the ride from the device.
 */
class RidingServiceConnection implements ServiceConnection {

	final StartRidingActivity activity;

	RidingServiceConnection(StartRidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service is stored on the activity before startRide runs, so code that null-checks
		// cyclingService sees it once the ride has begun.
		activity.cyclingService = ((LocalBinder) service).getService();
		activity.cyclingService.startRide();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// TooFewPointsListener null-checks cyclingService, so clearing it here makes that listener
		// skip stopRide on a lost service.
		activity.cyclingService = null;
	}
}
