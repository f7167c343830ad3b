/*
 * Uses the same bind pattern as RidingServiceConnection, except that the connect callback calls
 * startTagRide instead of startRide.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

/**
 * Binds the target ride screen to the service and starts reading the target ride.
 */
class StartRidingServiceConnection implements ServiceConnection {

	final RidingTargetEndActivity activity;

	StartRidingServiceConnection(RidingTargetEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service is stored before startTagRide runs, so the result receiver's null check
		// finds it from then on.
		activity.cyclingService = ((LocalBinder) service).getService();
		activity.cyclingService.startTagRide();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared on disconnect so StartRidingResultReceiver skips stopRide instead of calling a
		// lost service.
		activity.cyclingService = null;
	}
}
