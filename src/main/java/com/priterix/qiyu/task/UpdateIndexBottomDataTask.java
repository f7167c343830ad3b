/*
 * Each run logs the time, then sends command 59 through the service when the service is present
 * and reports its device state as true; with no service, or a false state, the run ends after
 * logging.
 */
package com.priterix.qiyu.task;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.CyclingService;

import java.util.TimerTask;

public class UpdateIndexBottomDataTask extends TimerTask {	private static final String tag = UpdateIndexBottomDataTask.class.getSimpleName();

	private CyclingService service;
	
	public UpdateIndexBottomDataTask(CyclingService service) {
		this.service = service;
	}
	
	private void sendUpdateIndexCommand(){
		if(ObjectUtil.isNotEmpty(service) && service.getBlueDeviceState()){
			service.sendCmd(59, null);
		}
	}
	
	@Override
	public void run() {
		LogUtils.e("Task", "UpdateIndexBottomDataTask:" + System.currentTimeMillis());
		sendUpdateIndexCommand();
	}

}
