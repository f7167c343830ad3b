/*
 * Binds RidingTargetMileageActivity to the cycling service through LocalBinder. On connect it
 * stores the service in the activity and, if the Bluetooth device is not connected and a non-blank
 * security code is saved, starts the Bluetooth smart service. On disconnect it sets the activity's
 * reference back to null.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;
import com.priterix.qiyu.common.CommonUtils;

class MileageServiceConnection implements ServiceConnection{
    
    final RidingTargetMileageActivity activity;
    
    MileageServiceConnection(RidingTargetMileageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.cyclingService = ((LocalBinder) binder).getService();
        
        //服务绑定成功之后，之前蓝牙没有连接上，就在这里连接一下
        if(!activity.cyclingService.getBlueDeviceState()){
            if(!org.apache.commons.lang.StringUtils.isBlank(CommonUtils.getSecurityCodeStr(activity))){
                activity.cyclingService.startBtSmartService(true);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.cyclingService = null;
    }

}
