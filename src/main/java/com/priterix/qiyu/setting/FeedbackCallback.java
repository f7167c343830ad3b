/*
 * Handles the feedback POST sent from SuggestionActivity: onStart shows submitDialog, and both
 * outcomes dismiss it. On success it empties the text box, shows a toast and finishes the
 * activity. On failure it only logs the exception code, and only when isCommonErr is true and the
 * activity's enabled flag is set.
 */
package com.priterix.qiyu.setting;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FeedbackCallback extends RequestCallBack<String> {
	final SuggestionActivity activity;

	FeedbackCallback(SuggestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String content) {
		boolean commonErr = CommonUtils.isCommonErr(e, activity);
		// The dialog is dismissed before the early return, so it never stays open after a failure.
		activity.submitDialog.dismiss();
		if (!commonErr || !activity.enabled) {
			return ;
		}
		LogUtils.e(SuggestionActivity.tag, "server CommonErr===" + e.getExceptionCode());
	}
	
	@Override
	public void onStart() {
		activity.submitDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.feedbackEdit.setText("");
		activity.submitDialog.dismiss();
		ToastUtils.showShortToast(activity, activity.getString(R.string.submit_success));
		activity.finish();
	}
}
