/*
 * Binds DeviceActivity to the local service. On connection it stores the service object taken from
 * the LocalBinder in activity.cyclingService, and on an unexpected disconnect it clears that
 * field. When the named BtSmartService is running it sends command 1 right after binding and
 * increments the activity's unusedCounter; otherwise it only logs.
 */
package com.priterix.qiyu.activity.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ServiceUtils;

import com.priterix.qiyu.LocalBinder;

class DeviceServiceConnection implements ServiceConnection {

    final DeviceActivity activity;

    DeviceServiceConnection(DeviceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        LogUtils.e(DeviceActivity.logTag, "onServiceConnected");
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.
        activity.cyclingService = ((LocalBinder) service).getService();

        if (!ServiceUtils.isServiceRun(activity, "com.csr.btsmart.BtSmartService")) {
            LogUtils.e(DeviceActivity.logTag, "cyclingService.OnDisconnected");
        } else {
            activity.cyclingService.sendCmd(
                    1,
                    null);
            activity.unusedCounter++;
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        activity.cyclingService = null;

    }

};
