/*
 * Handles the results of GATT requests made through BtSmartService. Values from the serial
 * service's data characteristic go as raw bytes to readMes on the strongly held service. Outcomes
 * for client request id 0, the notification request, use the weakly held one: success cancels the
 * notify timeout and calls onConnect, while failure cancels it and disconnects. Write completions
 * and other request ids are matched but trigger nothing.
 */
package com.priterix.qiyu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import cn.com.shdb.android.util.LogUtils;

import com.csr.btsmart.BtSmartService;
import com.csr.btsmart.BtSmartService.BtSmartUuid;

import java.lang.ref.WeakReference;
import java.util.UUID;

class GattResponseHandler extends Handler {

    final CyclingService service;
    /**
     * The two service references play different roles: the strong one receives data, and the weak
     * one gates every message, so nothing is handled once it has been collected.
     */
    private final WeakReference<CyclingService> serviceRef;
    public GattResponseHandler(final CyclingService service, CyclingService _this) {
        super();
        this.service = service;
        this.serviceRef = new WeakReference<CyclingService>(_this);
    }

    @Override
    public void handleMessage(Message msg) {
        CyclingService s = serviceRef.get();
        if(s == null) {
            return;
        }
        switch(msg.what)
        {	
        
        case BtSmartService.MESSAGE_CHARACTERISTIC_VALUE:
        {
            Bundle notificationData = msg.getData();
            // The message must carry both UUID extras as ParcelUuid, since they are unwrapped
            // without any check.
            UUID srvUuid = ((ParcelUuid) notificationData.getParcelable(BtSmartService.EXTRA_SERVICE_UUID)).getUuid();
            UUID charUuid = ((ParcelUuid) notificationData.getParcelable(BtSmartService.EXTRA_CHARACTERISTIC_UUID)).getUuid();

            //rev info
            if((srvUuid.compareTo(CyclingService.serialServiceUuid) == 0) && (charUuid.compareTo(CyclingService.serialDataUuid) == 0)) {

                byte[] responseData = notificationData.getByteArray(BtSmartService.EXTRA_VALUE);
                for(int i = 0; i < responseData.length; i++) {
                }
                this.service.readMes(responseData);
            }

            break;		
        }
        
        case BtSmartService.MESSAGE_REQUEST_FAILED:
            // Only request id 0 is acted on; any other id leaves this switch without effect.
            switch(msg.getData().getInt(BtSmartService.EXTRA_CLIENT_REQUEST_ID)) {
            case 0:
                LogUtils.e("CyclingService", "request notification failed, disconnect");
                CyclingService.mainHandler.removeCallbacks(s.notifyTimeoutTask);
                s.disconect(false);
                break;
            }
            break;
        case BtSmartService.MESSAGE_WRITE_COMPLETE:
        {
        	Bundle writeResult = msg.getData();
        	UUID servUuid = ((ParcelUuid) writeResult.getParcelable(BtSmartService.EXTRA_SERVICE_UUID)).getUuid();
            UUID charUuid = ((ParcelUuid) writeResult.getParcelable(BtSmartService.EXTRA_CHARACTERISTIC_UUID)).getUuid();
        	if((servUuid.compareTo(BtSmartUuid.SERIAL_SERVICE.getUuid()) == 0) && 
                	(charUuid.compareTo(BtSmartUuid.SERIAL_DATA.getUuid()) == 0)) {
            }
            break;
        }
        case BtSmartService.MESSAGE_REQUEST_SUCCESS: {
            switch(msg.getData().getInt(BtSmartService.EXTRA_CLIENT_REQUEST_ID)) {
            case 0:
                LogUtils.e("CyclingService", "request notification success");
                CyclingService.mainHandler.removeCallbacks(s.notifyTimeoutTask); 
                // The timeout is removed before onConnect, so a slow onConnect cannot let it fire.
                s.onConnect();
                break;
            }
            break;
        }
        default:
            break;
        }
    }
    
}
