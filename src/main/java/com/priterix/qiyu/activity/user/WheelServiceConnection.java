/*
 * Gives SetWheelActivity its local cycling service by storing the service on connect and clearing
 * it on disconnect.
 */
package com.priterix.qiyu.activity.user;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

class WheelServiceConnection implements ServiceConnection {
    final SetWheelActivity activity;
    WheelServiceConnection(final SetWheelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(final ComponentName className,
        final IBinder service) {
        // The cast holds only for an in-process LocalBinder; any other binder type throws here.
        final LocalBinder binder = (LocalBinder) service;
        this.activity.cyclingService = binder.getService();
    }
    @Override
    public void onServiceDisconnected(final ComponentName className) {
        this.activity.cyclingService = null;
    }
}
