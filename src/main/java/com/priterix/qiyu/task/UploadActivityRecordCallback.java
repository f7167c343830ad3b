/*
 * Completes one activity-record upload. The server's reply is parsed for the record id, and the
 * matching local .gpx file is scheduled for deletion at VM exit. The ActivityCyclingRecord with
 * that id is then flagged as uploaded by updating only the isUploadServer column. Because the id
 * comes from the reply, one shared instance can serve every request the task sends. Failures do
 * nothing, so the record stays unflagged and the next task run sends it again.
 */
package com.priterix.qiyu.task;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.dto.json.receive.IDDto;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class UploadActivityRecordCallback extends RequestCallBack<String> {
	
	final UploadActivityRecordTask task;

	UploadActivityRecordCallback(UploadActivityRecordTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(UploadActivityRecordTask.tag, "UploadActivityRecordTask onSuccess");
		IDDto iddto = JSON.parseObject(responseInfo.result, IDDto.class);
		String fileName = "cycling_record_" + iddto.getId() + ".gpx";
		String fileAbsPath = FileUtil.getPath(task.context) + "/" + fileName;
		File file = new File(fileAbsPath);
		file.deleteOnExit();
		try {
			ActivityCyclingRecord cyclingRecord = task.db.findById(ActivityCyclingRecord.class, iddto.getId());
			if(!ObjectUtil.isEmpty(cyclingRecord)){
				cyclingRecord.setUploadServer(true);
				task.db.update(cyclingRecord, "isUploadServer");
			}
		} catch (DbException e) {
			LogUtils.e(UploadActivityRecordTask.tag, e.getMessage(), e);
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
