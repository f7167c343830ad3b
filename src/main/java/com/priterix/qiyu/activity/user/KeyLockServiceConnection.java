/*
 * Binds SetKeyLockPasswordActivity to the cycling service. On connect it takes the service from
 * the LocalBinder, and on disconnect it clears the field, so cyclingService is null before binding
 * completes and after the service goes away.
 */
package com.priterix.qiyu.activity.user;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

class KeyLockServiceConnection implements ServiceConnection {
	
	final SetKeyLockPasswordActivity activity;

	KeyLockServiceConnection(SetKeyLockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.cyclingService = ((LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.cyclingService = null;
	}
	
}
