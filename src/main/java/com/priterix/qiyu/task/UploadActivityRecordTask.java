/*
 * Each run, when the network is up and CommonUtils.checkExpires is false, loads every
 * ActivityCyclingRecord not yet flagged as uploaded and posts each one separately. A record's
 * fields are copied into a CyclingRecordUploadDto and sent as form parameters. The track data from
 * its first CyclingRecord row is written to cycling_record_<id>.gpx and attached as dataFile. All
 * requests share one UploadActivityRecordCallback, which flags records by the id the server
 * returns.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.record.CyclingRecordUploadDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class UploadActivityRecordTask extends TimerTask {
	
	static final String tag = UploadActivityRecordTask.class.getSimpleName();
	
	final DbUtils db;
	final Context context;
	private final HttpUtils httpUtils;
	
	
	public UploadActivityRecordTask(Context context, DbUtils db) {
		this.db = db;
		this.context = context;
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000);// 缓存5秒钟
	}
	
	private void uploadActivityRecords() {
		if(!NetworkUtils.isNetworkAvailable(context)){
			return ;
		}
		if(CommonUtils.checkExpires(context)){
			return;
		}
		try {
			// Rows already flagged by the callback are excluded, so failed or unsent records are
			// retried on the next run.
			Selector query = Selector.from(ActivityCyclingRecord.class).where("isUploadServer", "=", false);
			List<ActivityCyclingRecord> activityCyclingRecords = db.findAll(query);
			if(!CollectionUtils.isEmpty(activityCyclingRecords)){
				for(ActivityCyclingRecord cyclingRecord : activityCyclingRecords){
					// This is the same name the callback builds from the returned id.
					String fileName = "cycling_record_" + cyclingRecord.getId() + ".gpx";
					Selector cyclingRecordQuery = Selector.from(CyclingRecord.class).where("activityId", "=", cyclingRecord.getId());
					CyclingRecord record = db.findFirst(cyclingRecordQuery);
					// A record without its track row is skipped; the later records are still sent.
					if(ObjectUtil.isEmpty(record))
						continue;
					CyclingRecordUploadDto dto = new CyclingRecordUploadDto();
					dto.setId(cyclingRecord.getId());
					dto.setAvgSpeed(cyclingRecord.getAvgSpeed());
					dto.setCalorie(cyclingRecord.getCalorie());
					// Null timestamps are left unset rather than converted to epoch milliseconds.
					if(!ObjectUtil.isEmpty(cyclingRecord.getCyclingEndAt()))
						dto.setCyclingEndAt(cyclingRecord.getCyclingEndAt().getTime());
					dto.setCyclingEndPlace(cyclingRecord.getCyclingEndPlace());
					dto.setCyclingEndPoint(cyclingRecord.getCyclingEndPoint());
					if(!ObjectUtil.isEmpty(cyclingRecord.getCyclingStartAt()))
						dto.setCyclingStartAt(cyclingRecord.getCyclingStartAt().getTime());
					dto.setCyclingStartPlace(cyclingRecord.getCyclingStartPlace());
					dto.setCyclingStartPoint(cyclingRecord.getCyclingStartPoint());
					dto.setMaxSpeed(cyclingRecord.getMaxSpeed());
					dto.setMileage(cyclingRecord.getMileage());
					dto.setMinSpeed(cyclingRecord.getMinSpeed());
					dto.setName(cyclingRecord.getName());
					dto.setSerialNumber(cyclingRecord.getSerialNumber());
					dto.setTime(cyclingRecord.getTime());
					// The DTO is serialized to JSON and flattened into string key/value pairs for
					// the request.
					Map<String, String> payloadMap = MapParamUtils.parseKeyAndValueToMap(JSON.toJSONString(dto));
					RequestParams params = CommonUtils.getGetHeadRequestParams(context, payloadMap);
					// Blank track data only logs a message; no request is sent, so the record
					// stays pending.
					if(!StringUtils.isBlank(record.getData())){
						String fileAbsPath = FileUtil.getPath(context) + "/" + fileName;
						File file = new File(fileAbsPath);
						// When writing the file fails, the record is skipped without a log and
						// stays pending.
						boolean result = FileUtil.strToFile(record.getData(), file);
						if(result){
							params.addBodyParameter("dataFile", file);
							// Sending is asynchronous; the loop goes on without waiting, so
							// several uploads can be in flight at once.
							httpUtils.send(HttpMethod.POST, ApiUrls.records, params, callback);
							LogUtils.e(tag, ApiUrls.records);
						}
					} else {
						LogUtils.e(tag, "File save Failure");
					}
				}
			}
		} catch (DbException e) {
			LogUtils.e(tag, e.getMessage(), e);
		}
	}
	

	/**
	 * Created with the instance, before the constructor body runs, and shared by every request.
	 */
	RequestCallBack<String> callback = new UploadActivityRecordCallback(this);
	

	@Override
	public void run() {
		LogUtils.d(tag, "UploadActivityRecordTask:" + System.currentTimeMillis());
		uploadActivityRecords();
	}

}
