/*
 * One-shot timer task that calls CommonUtils.isUpload with false and then cancels itself, so even
 * a repeating schedule runs it only once.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.TimerTask;

public class CheckUploadTask extends TimerTask {

	private static final String tag = CheckUploadTask.class.getSimpleName();
	
	private final Context context;
	private final HttpUtils httpUtils;
	
	
	public CheckUploadTask(Context context, HttpUtils httpUtils) {
		this.httpUtils = httpUtils;
		this.context = context;
	}
	
	@Override
	public void run() {
		CommonUtils.isUpload(context, httpUtils, false);
		this.cancel();
	}

}
