/*
 * Hands the bound service to MyDeviceActivity: on connection it stores the service in the
 * activity's cyclingService field. If getBlueDeviceState reports true it sends commands 1 and 40;
 * otherwise it restarts the Bluetooth service, but only when a security code is stored. On
 * disconnection the field is cleared.
 */
package com.priterix.qiyu.activity.user;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.shdb.android.util.RegexUtils;
import com.priterix.qiyu.LocalBinder;
import com.priterix.qiyu.common.CommonUtils;

/**
 * 绑定服务连接
 */
class DeviceServiceConnection implements ServiceConnection {
    final MyDeviceActivity activity;

    DeviceServiceConnection(MyDeviceActivity myDevActivity) {
        this.activity = myDevActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 当前service对象
        this.activity.cyclingService = ((LocalBinder) service).getService();
        if (this.activity.cyclingService.getBlueDeviceState()) {
            this.activity.cyclingService.sendCmd(1, null);
            this.activity.cyclingService.sendCmd(40, null);
            // commandCount lives on the activity and goes up once per connection, even though two
            // commands are sent.
            this.activity.commandCount++;
        } else {
            boolean isNotEmpty = RegexUtils.isNotEmpty(CommonUtils
                    .getSecurityCodeStr(this.activity));
            // 如果有绑定的安全码，重新启动蓝牙连接服务
            if (isNotEmpty) {
                this.activity.cyclingService.startBtSmartService(true);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // cyclingService stays null after the service drops, so code in the activity that runs
        // later finds no service.
        this.activity.cyclingService = null;
    }
}
