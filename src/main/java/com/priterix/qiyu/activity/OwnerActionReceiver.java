/*
 * Receives broadcasts for MainActivity about the ADD_OWNER and OWNER_IN request results and about
 * a log-level switch. On success it saves the security code from the activity's ownerDto together
 * with a device address and name. These come from the bound cyclingService, or from the values
 * CommonUtils already stored when that field is null. On failure it either resends the owner data
 * as command 4 (third-party accounts, error code 6) or clears the stored code and disconnects. The
 * ownerDto and cyclingService fields it reads are set by BluetoothServiceConnection.
 */
package com.priterix.qiyu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;

class OwnerActionReceiver extends BroadcastReceiver
{
    final MainActivity activity;
    
    OwnerActionReceiver(final MainActivity activity)
    {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("ADD_OWNER_REQ_INTENTFILTER".equals(action)) {
            // Without an ownerDto there is no security code to save, so a success broadcast is
            // ignored.
            if (!ObjectUtil.isEmpty(this.activity.ownerDto)) {
                // 保存验证码到本地
                // cyclingService is null after the service disconnects: the stored device stays.
                boolean unbound = ObjectUtil.isEmpty(this.activity.cyclingService);
                // Example: while bound, the address and name come from the live connection; once
                // onServiceDisconnected has nulled the field, the previously saved address and
                // name are written back with the new code.
                CommonUtils.saveCode(
                    this.activity,
                    this.activity.ownerDto.getSecurityCode(),
                    unbound ? CommonUtils.getDeviceAddress(this.activity) : this.activity.cyclingService.getDeviceAddress(),
                    unbound ? CommonUtils.getDeviceName(this.activity) : this.activity.cyclingService.getDeviceName());
            }
        }
        else if ("ADD_OWNER_REQ_INTENTFILTER_FAIL".equals(action)) {
            // 设备已经绑定其它帐号的处理
            if (CommonUtils.isThirdParty(activity)) {
                // The sender must attach a GeneralRspDto under this key, because getErrCode is
                // called on it directly.
                GeneralRspDto result = (GeneralRspDto) intent.getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
                // 该设备匹配其他帐号
                if (result.getErrCode() == 6 && !ObjectUtil.isEmpty(this.activity.cyclingService)) {
                    // Resends the ownerDto built in BluetoothServiceConnection; any other error
                    // code, or an unbound service, leaves third-party logins untouched.
                    this.activity.cyclingService.sendCmd(4, activity.ownerDto);
                }
            }
            else {
                // 先清除本地验证码
                CommonUtils.clearnCode(this.activity);
                
                // The code is cleared before this check, so it is removed even when no disconnect
                // can be issued.
                if (!ObjectUtil.isEmpty(this.activity.cyclingService)) {
                    this.activity.cyclingService.disconect(false);
                }
            }
            
        }
        else if ("OWNER_IN_REQ_INTENTFILTER".equals(action)) {
            if (!ObjectUtil.isEmpty(this.activity.ownerDto)) {
                // 保存验证码到本地
                // cyclingService is null after the service disconnects: the stored device stays.
                boolean unbound = ObjectUtil.isEmpty(this.activity.cyclingService);
                CommonUtils.saveCode(
                    this.activity,
                    this.activity.ownerDto.getSecurityCode(),
                    unbound ? CommonUtils.getDeviceAddress(this.activity) : this.activity.cyclingService.getDeviceAddress(),
                    unbound ? CommonUtils.getDeviceName(this.activity) : this.activity.cyclingService.getDeviceName());
            }
        }
        else if ("OWNER_IN_REQ_INTENTFILTER_FAIL".equals(action)) {
            // Unlike the add-owner failure, this path does nothing when ownerDto is null and has
            // no third-party branch.
            if (!ObjectUtil.isEmpty(this.activity.ownerDto)) {
                // 先清除本地验证码
                CommonUtils.clearnCode(this.activity);
                
                if (!ObjectUtil.isEmpty(this.activity.cyclingService)) {
                    this.activity.cyclingService.disconect(false);
                }
            }
        }
        else if ("UPDATE_SHOW_LOG".equals(action)) {
            // 接受日志打印状态
            
            String data = intent.getStringExtra("data");
            
            // Only the exact string "show" raises logging to level 4; a missing, empty or other
            // value sets level 0, and the toast appends that value, or "null" when the extra is
            // absent.
            if (StringUtils.isNotEmpty(data) && data.equals("show")) {
                LogUtils.setLogLevel(4);
                ToastUtils.showLongToast(context, "显示日志" + data);
            }
            else {
                LogUtils.setLogLevel(0);
                ToastUtils.showLongToast(context, "不显示日志" + data);
            }
        }
        
    }
    
}
