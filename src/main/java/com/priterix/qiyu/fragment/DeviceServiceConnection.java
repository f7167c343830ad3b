/*
 * Links HomeFragment to CyclingService. On connect it takes the service from the LocalBinder and
 * starts the Bluetooth state poller; on disconnect it clears the reference.
 */
package com.priterix.qiyu.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;

class DeviceServiceConnection implements ServiceConnection {
        final HomeFragment fragment;

        DeviceServiceConnection(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            this.fragment.service = ((LocalBinder)iBinder).getService();
            if(this.fragment.service != null) {
                // The poller is started only after the service is set, because StateUpdateRunnable
                // dereferences fragment.service on every run.
                this.fragment.stateRunnable.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            this.fragment.service = null;
        }
}
