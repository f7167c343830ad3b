/*
 * Reacts to connection messages from BtSmartService for a CyclingService that it holds only
 * weakly. On connect, it checks that the serial service and its data characteristic exist. If they
 * do, it marks the device state true, cancels any pending reconnect, requests notifications with
 * client request id 0 and arms a 2000 ms notify timeout. If either is missing, it reports error -1
 * and runs the disconnect branch at once. Disconnect cancels both pending tasks, then disconnects
 * the service and calls its disconnect callback.
 */
package com.priterix.qiyu;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;

import com.csr.btsmart.BtSmartService;

import java.lang.ref.WeakReference;
import java.util.List;

class GattEventHandler extends Handler {
    
    /**
     * The weak reference lets the service be collected while messages are still queued, and every
     * message is dropped once it is gone.
     */
    private final WeakReference<CyclingService> serviceRef; 
    public GattEventHandler(final CyclingService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        
        CyclingService service = serviceRef.get();
        if(service == null) {
            return;
        }
        BtSmartService server = service.getServer();
        switch(msg.what) {
            
        case BtSmartService.MESSAGE_CONNECTED:
        {
            LogUtils.e("CyclingService", "BtSmartService.MESSAGE_CONNECTED");
            boolean foundService = false;

            List<BluetoothGattService> services = server.getSupportedGattServices();
            for(BluetoothGattService gattService : services) {
                
                // compareTo returning 0 means the UUIDs are equal. The loop stops at the first
                // serial service that carries the data characteristic; a serial service without it
                // is logged and the search goes on.
                if(gattService.getUuid().compareTo(CyclingService.serialServiceUuid) == 0) {
                    LogUtils.e("CyclingService", "SERIAL_SERVICE UUID found");
                    
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(CyclingService.serialDataUuid);
                    if(characteristic != null) {
                        LogUtils.e("CyclingService", "SERIAL_DATA character found");
                        foundService = true;
                        break;
                    } else {
                        LogUtils.e("CyclingService", "ERROR: SERIAL_DATA character not found.");
                    }
                }
            }
            if(!foundService) {
                LogUtils.e("CyclingService", "something is wrong, out service or character not found! disconnect now!");
                if(service != null)
                {
                    service.onErrorFound(-1);
                    Message newMsg = new Message(); 
                    newMsg.what = BtSmartService.MESSAGE_DISCONNECTED;
                    // The disconnect is handled by calling this method directly rather than
                    // posting, so the cleanup finishes before this connect message returns.
                    handleMessage(newMsg);
                }
                break;
            }
            else
            {
                if(service != null)
                {
                    service.blueDeviceState = true; 
                    // The notify timeout posted next fires after 2000 ms unless a success or
                    // failure response for request id 0 removes it first.
                    CyclingService.mainHandler.removeCallbacks(service.reconnectTask);
                    server.requestCharacteristicNotification(0, CyclingService.serialServiceUuid, CyclingService.serialDataUuid, service.writeHandler);
                    CyclingService.mainHandler.postDelayed(service.notifyTimeoutTask, 2000);
                }
            }
            break;
        }

        case BtSmartService.MESSAGE_DISCONNECTED:
        {
            if(service != null)
            {
                LogUtils.e("CyclingService", "BtSmartService.MESSAGE_DISCONNECTED");
                // Both pending tasks are removed before disconnecting, so neither a reconnect nor
                // a notify timeout runs after this disconnect.
                CyclingService.mainHandler.removeCallbacks(service.reconnectTask);
                CyclingService.mainHandler.removeCallbacks(service.notifyTimeoutTask); 
                service.disconect(false);
                service.OnDisconnected();
               
            }
            break;
        }
        default:
        {
            break;	
        }
        }
    }
    
}
