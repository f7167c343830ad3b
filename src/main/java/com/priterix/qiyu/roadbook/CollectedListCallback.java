/*
 * Turns a page of collected road books into activity.roadBooks and reports the outcome to
 * CollectedHandler as message 5 or 4. The progress dialog is closed first on both the success and
 * the failure path.
 */
package com.priterix.qiyu.roadbook;

import android.os.Message;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.priterix.qiyu.dto.json.receive.RoadBookRspPage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * Parses one page of collected road books into activity.roadBooks, then posts 5 (data) or 4 (empty
 * page, or a failed request) to the handler.
 */
class CollectedListCallback extends RequestCallBack<String> {

	final RoadBookCollectedActivity activity;

	CollectedListCallback(RoadBookCollectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.disMissDialog();
		if (CommonUtils.isCommonErr(error, activity)) {
			LogUtils.e(RoadBookCollectedActivity.TAG, "server CommonErr===" + error.getExceptionCode());
		}
		activity.handler.sendEmptyMessage(4);

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(RoadBookCollectedActivity.TAG, "requestDataList onSuccess");
		activity.disMissDialog();
		String result = responseInfo.result;
		RoadBookRspPage roadBookRspPage = JSON.parseObject(result, RoadBookRspPage.class);
		List<RoadBookRspDto> roadBookDetails = roadBookRspPage.getContent();
		Message msg = new Message();
		// A missing or empty content list leaves activity.roadBooks untouched (on page 1 the emptied
		// list is shown), shows a toast and posts 4.
		if (!CollectionUtils.isEmpty(roadBookDetails)) {
			// A null or empty list is replaced with a fresh one so that addAll below has a target;
			// on page 1 it is overwritten right away.
			if (CollectionUtils.isEmpty(activity.roadBooks)) {
				activity.roadBooks = CollectionUtils.init();
			}
			// Page 1 replaces the whole list. Any later page is appended, then duplicates are
			// dropped while first-seen order is kept, so items repeated by an overlapping page
			// show once.
			if (activity.pageNumber == 1) {
				activity.roadBooks = roadBookDetails;
			} else {
				activity.roadBooks.addAll(roadBookDetails);
				activity.roadBooks = CollectionUtils.removeDuplicateWithOrder(activity.roadBooks);
				LogUtils.e("TAG", "listdata.size=" + activity.roadBooks.size());
			}
			msg.what = 5;

		} else {
			if (activity.pageNumber == 1) {
				activity.adapter.setData(activity.roadBooks);
			}
			String errorMsg = activity.getString(R.string.roadbook_collected_empty);
			activity.showCustomToast(errorMsg);
			msg.what = 4;
		}
		// The handler runs on the main thread and stops the refresh spinner for both 4 and 5.
		activity.handler.sendMessage(msg);

	}
}
