/*
 * On success, marks every RecordSpeed in the task's speeds list as uploaded and writes only the
 * isUploadServer column in one updateAll call; database errors are printed. On failure it only
 * logs the message, so the rows stay unflagged and the next task run sends them again.
 */
package com.priterix.qiyu.task;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.db.RecordSpeed;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UploadRecordSpeedCallback extends
		RequestCallBack<String> {

	final UploadRecordSpeedTask task;

	UploadRecordSpeedCallback(UploadRecordSpeedTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (!CollectionUtils.isEmpty(task.speeds)) {
			for (RecordSpeed speed : task.speeds) {
				speed.setUploadServer(true);
			}
			try {
				task.db.updateAll(task.speeds, "isUploadServer");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("", msg);
	}

}
