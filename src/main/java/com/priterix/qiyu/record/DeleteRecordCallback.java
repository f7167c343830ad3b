/*
 * Handles the reply to a record delete request for a RecordDetailActivity. Success hands over to
 * the activity's deleteRecord; failure shows the generic server toast only when
 * CommonUtils.isCommonErr returns false.
 */
package com.priterix.qiyu.record;

import android.widget.Toast;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Once the server deleted the record, the local copy is deleted and the screen closes.
 */
class DeleteRecordCallback extends RequestCallBack<String> {

	final RecordDetailActivity activity;

	DeleteRecordCallback(RecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		if (!CommonUtils.isCommonErr(e, activity)) {
			Toast.makeText(activity, R.string.common_server_invalid_requset, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The local copy is removed only after the server confirms, so a failed request leaves
		// both copies in place.
		activity.deleteRecord();
	}
}
