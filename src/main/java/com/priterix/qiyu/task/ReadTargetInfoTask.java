/*
 * Logs each run and sends command 18 to the service only when the service is present and its
 * device state is true; otherwise the run does nothing further.
 */
package com.priterix.qiyu.task;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.CyclingService;

import java.util.TimerTask;

public class ReadTargetInfoTask extends TimerTask {
	private static final String tag = ReadTargetInfoTask.class.getSimpleName();
	
	private CyclingService service;
	
	public ReadTargetInfoTask(CyclingService service) {
		this.service = service;
	}

	private void sendReadTargetInfo(){
		if(ObjectUtil.isNotEmpty(service) && service.getBlueDeviceState()){
			service.sendCmd(18, null);
		}
	}
	
	@Override
	public void run() {
		LogUtils.e("Task", "ReadTargetInfoTask:" + System.currentTimeMillis());
		sendReadTargetInfo();
	}
	
}
