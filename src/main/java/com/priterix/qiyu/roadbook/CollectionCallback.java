/*
 * Finishes a collect (POST) or uncollect (any other method, such as the DELETE from
 * DeleteClickListener) request on the detail screen. Failure shows the matching toast. Success
 * flips roadBook's collected flag, updates the button icon, shows a toast and broadcasts the
 * change with listIndex. When viewFlag is set, it also broadcasts a cancel and closes the screen.
 */
package com.priterix.qiyu.roadbook;

import android.content.Intent;
import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class CollectionCallback extends RequestCallBack<String> {

	final RoadBookDetailActivity activity;
	final HttpMethod method;

	CollectionCallback(RoadBookDetailActivity activity, HttpMethod method) {
		this.activity = activity;
		this.method = method;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (CommonUtils.isCommonErr(error, activity)) {
			LogUtils.e(RoadBookDetailActivity.TAG, "server CommonErr===" + error.getExceptionCode());
		}

		activity.disMissDialog();
		if (HttpMethod.POST.equals(method)) {
			Toast.makeText(activity, R.string.collect_failure,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, R.string.uncollect_failure,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(RoadBookDetailActivity.TAG, "requestRoadbookCollections onSuccess");
		activity.disMissDialog();
		// True means saved and false means cancelled; the value travels in both broadcasts as
		// saveOrCancel.
		boolean saveOrCancel = true;
		if (HttpMethod.POST.equals(method)) {
			activity.roadBook.setCollected(true);
			activity.collectButton.setImageResource(R.drawable.ic_action_collection_hl);
			Toast.makeText(activity, R.string.collect_success,
					Toast.LENGTH_LONG).show();

		} else {
			activity.roadBook.setCollected(false);
			// With viewFlag set the screen finishes below, so the icon is left as it is.
			if (!activity.viewFlag) {
				activity.collectButton.setImageResource(R.drawable.ic_action_collection);
			}
			activity.disMissDialog();
			Toast.makeText(activity, R.string.uncollect_success,
					Toast.LENGTH_LONG).show();
			saveOrCancel = false;
		}
		Intent intent = new Intent("broad_record_change_action");
		intent.putExtra("saveOrCancel", saveOrCancel);
		intent.putExtra("listIndex", activity.listIndex);
		activity.sendBroadcast(intent);
		// CollectionCancelReceiver on the collected list removes roadBooks[listIndex] on this
		// action, so listIndex must still match that list's position.
		if (activity.viewFlag) {
			Intent mIntent = new Intent("broad_collection_cancel_action");
			mIntent.putExtra("saveOrCancel", saveOrCancel);
			mIntent.putExtra("listIndex", activity.listIndex);
			activity.sendBroadcast(mIntent);
			activity.finish();
		}
	}

}
