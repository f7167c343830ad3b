/*
 * On a successful post, deletes from the database every row in the task's moduleUseDetails list,
 * whatever list the task holds when the reply arrives. A failed post only logs, so those rows
 * remain and are sent again on a later run.
 */
package com.priterix.qiyu.task;

import cn.com.shdb.android.util.LogUtils;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UploadModuleUseCallback extends RequestCallBack<String> {

	final UploadModuleUseTask task;

	UploadModuleUseCallback(UploadModuleUseTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(UploadModuleUseTask.tag, "UploadModuleUseTask onSuccess");
		try {
			task.db.deleteAll(task.moduleUseDetails);
			LogUtils.e(UploadModuleUseTask.tag, "ModuleUseDetails deleteAll success");
		} catch (DbException e) {
			LogUtils.e(UploadModuleUseTask.tag, e.getMessage(), e);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(UploadModuleUseTask.tag, "UploadModuleUseTask onFailure");
	}
}
