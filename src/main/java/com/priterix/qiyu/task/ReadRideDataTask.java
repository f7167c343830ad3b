/*
 * Each run, while the service exists and reports its device state as true, sends command 48 and
 * logs the time. In auto-read mode the task then cancels itself. Otherwise it re-times itself to 5
 * minutes when the screen is off or the app is not on top, and to 15 seconds when both hold.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import cn.com.shdb.android.util.AppUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ScreenUtils;

import com.priterix.qiyu.CyclingService;

public class ReadRideDataTask extends PeriodicTask {
	private static final String tag = ReadRideDataTask.class.getSimpleName();
	
	private boolean autoRead = false;
	private final Context context;
	private CyclingService service;
	public ReadRideDataTask(CyclingService service, Context context){
		this.context = context;
		this.service = service;
	}
	
	@Override
	public void run() {
		if(ObjectUtil.isEmpty(service))
			return ;
		if(service.getBlueDeviceState()){
			// 读取骑行点数据
			service.sendCmd(48, null);
			LogUtils.e(tag, "READ_RIDE_POINTS:=" + System.currentTimeMillis());
			if(autoRead){
				this.cancel();
			} else {
				final boolean topActivity = AppUtils.isTopActivity(context, "com.priterix.qiyu");
				final boolean isScreenOn = ScreenUtils.isScreenOn(context);
				if(!isScreenOn || !topActivity){
					this.setPeriod(5 * 60 * 1000);
				} else {
				    this.setPeriod(15 * 1000);
				}
			}
		}
	}
	
	/**
	 * Set to true before a run to make the next successful send the last one.
	 */
	public void setAutoReadRideData(boolean autoRead) {
		this.autoRead = autoRead;
	}

}
