/*
 * Links the CyclingService binding to PhoneRemindActivity. On connect it casts the binder to
 * LocalBinder and stores its service in cyclingService; on disconnect it sets that field to null,
 * so the activity's emptiness check skips commands.
 */
package com.priterix.qiyu.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

class PhoneRemindServiceConnection implements ServiceConnection {
	final PhoneRemindActivity activity;
	
	PhoneRemindServiceConnection(PhoneRemindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.cyclingService = ((LocalBinder) service).getService();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.cyclingService = null;
	}
}
