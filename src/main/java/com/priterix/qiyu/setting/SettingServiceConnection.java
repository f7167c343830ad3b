/*
 * Sets cyclingService from the binder the service returns on connect and sets it back to null on
 * disconnect, so any use of that field must allow for null.
 */
package com.priterix.qiyu.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

/**
 * Keeps activity.cyclingService in step with the binding; the owner commands check it first.
 */
class SettingServiceConnection implements ServiceConnection {
	final SettingActivity activity;

	SettingServiceConnection(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The cast assumes the binder is a LocalBinder; any other binder throws ClassCastException
	 * here.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.cyclingService = ((LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.cyclingService = null;
	}
}
