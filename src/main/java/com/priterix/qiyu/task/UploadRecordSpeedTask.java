/*
 * Each run, when the network is up and CommonUtils.checkExpires is false, loads every RecordSpeed
 * not yet flagged as uploaded and posts them together as one JSON RecordSpeedBatch. Each item
 * carries the row's CSV string and the string from CommonUtils.getSecurityCodeStr. The shared
 * callback flags the rows once the server accepts the batch.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.NetworkUtils;

import com.alibaba.fastjson.JSONArray;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.dto.json.req.RecordSpeedBatch;
import com.priterix.qiyu.dto.json.req.RecordSpeedItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class UploadRecordSpeedTask extends TimerTask {

	final DbUtils db;
	private final Context context;
	private final HttpUtils httpUtils;
	/**
	 * Read by the callback when the reply arrives, so it holds the latest loaded batch rather than
	 * a copy per request.
	 */
	List<RecordSpeed> speeds;

	public UploadRecordSpeedTask(Context context, DbUtils db) {
		this.db = db;
		this.context = context;
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000);// 缓存5秒钟
	}

	private void uploadRecordSpeeds() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		if (CommonUtils.checkExpires(context)) {
			return;
		}
		final Selector query = Selector
				.from(RecordSpeed.class).where("isUploadServer", "=", false);
		try {
			// Assigned before the emptiness check, so an empty result also replaces the previous
			// batch.
			speeds = db.findAll(query);
			if (CollectionUtils.isEmpty(speeds)) {
				return;
			}
			RecordSpeedBatch recordSpeedBatch = new RecordSpeedBatch();
			recordSpeedBatch.setData(new ArrayList<RecordSpeedItem>());
			// Fetched once and put on every item.
			String serialNumber = CommonUtils.getSecurityCodeStr(context);
			for (RecordSpeed recordSpeed : speeds) {
				RecordSpeedItem item = new RecordSpeedItem();
				item.setData(recordSpeed.getCsvString());
				item.setSerialNumber(serialNumber);
				recordSpeedBatch.getData().add(item);
			}
			RequestParams params = CommonUtils
					.getHeadRequestParams(JSONArray.toJSONString(recordSpeedBatch), context);

			// Asynchronous; the run returns without waiting for the reply.
			httpUtils.send(HttpMethod.POST, ApiUrls.recordSpeeds, params, callback);

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	RequestCallBack<String> callback = new UploadRecordSpeedCallback(this);

	@Override
	public void run() {
		uploadRecordSpeeds();

	}

}
