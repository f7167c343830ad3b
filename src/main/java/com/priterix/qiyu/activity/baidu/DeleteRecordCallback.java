/*
 * Runs after the server confirms a ride deletion. It removes the ride's detail, record rows, album
 * rows and the loaded record from the local database, shows a toast and closes the screen. On
 * failure, the shared error handler runs and local data is left as it was.
 */
package com.priterix.qiyu.activity.baidu;

import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.MyAlbum;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;

/**
 * Reply to deleting an uploaded ride: on success the ride is removed here as well and the screen
 * closes.
 */
class DeleteRecordCallback extends RequestCallBack<String> {

	final StartRidingResultActivity activity;
	final String activityId;

	DeleteRecordCallback(StartRidingResultActivity activity, String activityId) {
		this.activity = activity;
		this.activityId = activityId;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The detail rows are removed through CommonUtils, outside the try block.
		CommonUtils.delRecordDetail(activityId, activity.dbUtils);
		// A DbException stops the remaining deletes and is caught with nothing done, so the toast
		// and finish still happen.
		try {
			activity.dbUtils.delete(CyclingRecord.class, WhereBuilder.b("activityId", "=", activityId));
			activity.dbUtils.delete(MyAlbum.class, WhereBuilder.b("activityid", "=", activityId));
			// Deletes the screen's loaded record object itself, in addition to the rows matched by
			// id.
			activity.dbUtils.delete(activity.cyclingRecord);
		} catch (DbException e) {
		}
		Toast.makeText(activity.getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.isCommonErr(error, activity);
	}
}
