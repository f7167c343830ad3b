/*
 * Stops the LE scan and acts on how many distinct addresses were collected. With none, it shows a
 * not-found toast. With exactly one, it auto-connects if that address matches the saved default
 * device, and otherwise opens ScanActivity with the results while the service runs. With several,
 * it launches nothing.
 */
package com.priterix.qiyu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ServiceUtils;

import com.priterix.qiyu.activity.device.ScanActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanDeviceDto;

class StopScanTask implements Runnable {
    
    final CyclingService service;
    
    StopScanTask(CyclingService service) {
        super();
        this.service = service;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void run() {
		service.bluetoothAdapter.stopLeScan(service.leScanCallback);
		boolean isStartActivity = true;
        if (ObjectUtil.isEmpty(CyclingService.seenAddresses) 
                || CyclingService.seenAddresses.size() == 0) {
		    Toast.makeText(service, R.string.str_cant_find_device, Toast.LENGTH_SHORT).show();
        } else if (CyclingService.seenAddresses.size() == 1) {
        	String defaultDevice = CommonUtils.getDeviceAddress(service);
            // Auto-connect applies only when a saved default address exists. The single seen
            // address is compared ignoring case, and the break means only that first element is
            // ever checked.
            if (!RegexUtils.isBlank(defaultDevice)) {
                for (String address : CyclingService.seenAddresses) {
            		if (address.equalsIgnoreCase(defaultDevice)) {
                		Toast.makeText(service, R.string.str_start_auto_connect, Toast.LENGTH_SHORT).show();
                		service.saveAddressAndStart(defaultDevice);
                		isStartActivity = false;
                	}
                	break;
                }
            } 
        	// Reached when there is no saved address or it differs from the one found.
        	if(isStartActivity) {
        	    //只有一个BLE设备时，自动跳转连接人家
        	    if (ServiceUtils.isServiceRun(service, "com.priterix.qiyu.CyclingService")) {
            		Intent i = new Intent(service, ScanActivity.class);
            		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
            		// service context rather than an activity.
            		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		ScanDeviceDto scanDeviceDto = new ScanDeviceDto();
            		scanDeviceDto.setmScanResults(CyclingService.scanResults);
            		Bundle scanDeviceBundle = new Bundle();
            		scanDeviceBundle.putSerializable(ScanActivity.scanDeviceExtra, scanDeviceDto);
            		i.putExtras(scanDeviceBundle);
            		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		service.startActivity(i);
        	    }
        	}
        } else {
            // With more than one device, this branch returns or falls off the end, and neither
            // path shows anything.
            if (!ServiceUtils.isServiceRun(service, "com.priterix.qiyu.CyclingService")) {
                return;
            }
        }
    }

}
