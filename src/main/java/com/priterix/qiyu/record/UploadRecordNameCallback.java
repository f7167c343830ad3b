/*
 * Sends the new name along with the rename request's callback, so on success saveRecordName gets
 * exactly the name that was sent. On failure the local name stays as it was, and the generic toast
 * shows only when isCommonErr returns false.
 */
package com.priterix.qiyu.record;

import android.widget.Toast;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Once the server took the new name, the local record gets it too.
 */
class UploadRecordNameCallback extends RequestCallBack<String> {

	final RecordDetailActivity activity;
	/**
	 * Kept here because the reply itself does not carry the name.
	 */
	final String name;

	UploadRecordNameCallback(RecordDetailActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		if (!CommonUtils.isCommonErr(e, activity)) {
			Toast.makeText(activity, R.string.common_server_invalid_requset, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.saveRecordName(name);
	}
}
