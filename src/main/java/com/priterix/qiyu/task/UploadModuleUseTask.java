/*
 * Each run loads pending module-use rows through ModuleUseRepository. If there are any, the
 * network is up and CommonUtils.checkExpires is false, it posts them in one JSON request. Each
 * ModuleUseDetails is converted to a ModuleUseRecord by a JSON round trip, and the records are
 * wrapped in a ModuleUseRecordList. The callback deletes the sent rows on success.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.aboutapp.ModuleUseDetails;
import com.priterix.qiyu.aboutapp.ModuleUseRecord;
import com.priterix.qiyu.aboutapp.ModuleUseRecordList;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class UploadModuleUseTask extends TimerTask {

	static final String tag = UploadModuleUseTask.class.getSimpleName();

	final DbUtils db;
	private final Context context;
	private final HttpUtils httpUtils;

	/**
	 * Shared with the callback, which deletes these rows; each run overwrites it, even when the
	 * run then stops before sending.
	 */
	List<ModuleUseDetails> moduleUseDetails;

	public UploadModuleUseTask(Context context, DbUtils db) {
		this.db = db;
		this.context = context;
		httpUtils = new HttpUtils();
	}

	private void uploadModuleUse() {
		moduleUseDetails = ModuleUseRepository.findUploadData(context);
		if (CollectionUtils.isEmpty(moduleUseDetails))
			return;
		if (!NetworkUtils.isNetworkAvailable(context))
			return;
		if (CommonUtils.checkExpires(context)) {
			return;
		}
		List<ModuleUseRecord> mList = new ArrayList<>();
		for (ModuleUseDetails m : moduleUseDetails) {
			// Copies the values whose property names match between the two types.
			ModuleUseRecord record = JSON.parseObject(JSON.toJSONString(m), ModuleUseRecord.class);
			mList.add(record);
		}
		ModuleUseRecordList list = new ModuleUseRecordList();
		list.setData(mList);
		
		RequestParams params = CommonUtils.getHeadRequestParams(JSON.toJSONString(list), context);
		
		// One asynchronous POST carries the whole batch.
		httpUtils.send(HttpMethod.POST, ApiUrls.moduleUse, params, callback);
		LogUtils.e(tag, ApiUrls.records);
	}

	RequestCallBack<String> callback = new UploadModuleUseCallback(this);

	@Override
	public void run() {
		LogUtils.d(tag, "UploadModuleUseTask:" + System.currentTimeMillis());
		uploadModuleUse();
	}

}
