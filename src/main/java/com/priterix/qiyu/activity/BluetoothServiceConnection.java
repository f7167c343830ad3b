/*
 * Handles MainActivity's binding to the cycling service by storing the bound service in the
 * activity's cyclingService field and clearing that field on disconnect. If the service reports a
 * connected Bluetooth device and the user is new, it builds an AddOwnerDto from the stored login
 * id and security code and passes it to CommonUtils.addUserToDevice. With no connected device, it
 * marks a new user on the service and starts the Bluetooth service instead.
 */
package com.priterix.qiyu.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priterix.qiyu.LocalBinder;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;

class BluetoothServiceConnection implements ServiceConnection
{
    final MainActivity activity;
    
    BluetoothServiceConnection(final MainActivity activity)
    {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // The cast expects the binder to be the app's own LocalBinder; the rest of this method and
        // OwnerActionReceiver read this field.
        activity.cyclingService = ((LocalBinder) service).getService();
        
        // 获取是否有已连接的蓝牙设备
        if (activity.cyclingService.getBlueDeviceState()) {
            // 如果是新用户
            if (activity.isNewUser) {
                // 添加注册用户
                activity.ownerDto = new AddOwnerDto();
                activity.ownerDto.setOwnerId(CommonUtils.getLoginId(activity));
                activity.ownerDto.setSecurityCode(CommonUtils.getSecurityCode(activity));
                
                // Both flags are set on the service before addUserToDevice runs, so the service
                // already holds them when the request is sent.
                activity.cyclingService.setAddOwnerPage(false);
                activity.cyclingService.setAddOwner(true);
                // 执行添加客户
                CommonUtils.addUserToDevice(activity.ownerDto, activity, activity.cyclingService);
            }
        }
        else {
            if (activity.isNewUser) {
                // 设置新用户标识
                activity.cyclingService.setNewUser(true);
            }
            activity.cyclingService.setAddOwnerPage(false);
            
            // 启动蓝牙服务
            activity.cyclingService.startBtSmartService(false);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        // OwnerActionReceiver checks this null to fall back on the stored device address and name.
        activity.cyclingService = null;
    }
    
}
