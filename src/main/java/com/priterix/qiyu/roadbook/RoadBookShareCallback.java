/*
 * Handles the server's reply to a share or unshare request for the road book shown in
 * RoadBookMineDetialActivity. It compares action with ApiUrls.unshareRoadbook to pick the toast
 * texts and the new share flag. On success it writes that flag to the activity's in-memory
 * roadBook and to the stored RoadBook row, then relabels the share button from the in-memory flag.
 */
package com.priterix.qiyu.roadbook;

import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.RoadBook;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoadBookShareCallback extends RequestCallBack<String> {
	
	final RoadBookMineDetialActivity activity;
	/**
	 * The request URL this callback was created for; any value other than ApiUrls.unshareRoadbook
	 * is handled as a share.
	 */
	final String action;
	
	RoadBookShareCallback(RoadBookMineDetialActivity activity, String action) {
		super();
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onFailure(HttpException e, String content) {
		boolean commonErr = CommonUtils.isCommonErr(e, activity);
		// When isCommonErr returns false, the failure ends here with no toast.
		if (!commonErr) {
			return;
		}
		if (ApiUrls.unshareRoadbook.equals(this.action))
			Toast.makeText(activity, R.string.some_problem_fail_cancel_sharing, Toast.LENGTH_LONG).show();
		else {
			Toast.makeText(activity, R.string.some_problem_fail_sharing, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(RoadBookMineDetialActivity.TAG, "requestRoadbookCollections onSuccess");
		try {
			
			// Re-reads the stored row by id, so that below only its shareMark column is written
			// back.
			RoadBook rb = activity.dbUtils.findById(RoadBook.class, activity.roadBook.getId());
			if (ApiUrls.unshareRoadbook.equals(this.action)) {
				rb.setShareMark(false);
				activity.roadBook.setShareMark(false);
				Toast.makeText(activity, R.string.cancel_sharing_success,
						Toast.LENGTH_LONG).show();
			} else {
				rb.setShareMark(true);
				activity.roadBook.setShareMark(true);
				Toast.makeText(activity, R.string.sharing_success,
						Toast.LENGTH_LONG).show();
			}
			activity.dbUtils.update(rb, "shareMark");
		} catch (DbException e) {
			LogUtils.e(RoadBookMineDetialActivity.TAG, e.getMessage(), e);
		}
		// This line sits outside the try block, so the button is relabelled from the in-memory
		// flag even when a DbException ended the update early.
		activity.shareButton.setText(activity.roadBook.isShareMark() ? R.string.roadbookdetailactivity_btn_share_truetext
				: R.string.roadbookdetailactivity_btn_share_falsetext);
	}
}
