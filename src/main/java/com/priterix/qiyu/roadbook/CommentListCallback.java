/*
 * Loads one page of comments for the detail screen. The page replaces appraiseList on page 1 or is
 * appended otherwise, and pageNumber advances; DetailHandler then gets message 5 to show the
 * comments, or 4 when the page is empty.
 */
package com.priterix.qiyu.roadbook;

import android.os.Message;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class CommentListCallback extends RequestCallBack<String> {

	final RoadBookDetailActivity activity;

	CommentListCallback(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Failure only stops the spinner; no handler message is sent, so the list stays as it was.
		activity.appraiseListView.onRefreshComplete();
		if (CommonUtils.isCommonErr(error, activity)) {
			LogUtils.e(RoadBookDetailActivity.TAG, "server CommonErr===" + error.getExceptionCode());
		}

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e("TAG ", "getCommentList onSuccess");
		String result = responseInfo.result;
		BookAppraiseRspPage appraiseRspPage = JSON.parseObject(result,
				BookAppraiseRspPage.class);
		List<BookAppraiseResDto> appraiseResDtos = appraiseRspPage.getContent();
		if (!CollectionUtils.isEmpty(appraiseResDtos)) {
			if (CollectionUtils.isEmpty(activity.appraiseList)) {
				activity.appraiseList = CollectionUtils.init();
			}
			// Unlike the collected list, appended pages are not de-duplicated. pageNumber advances
			// only after a non-empty page, so an empty page leaves it unchanged.
			if (activity.pageNumber == 1) {
				activity.appraiseList = appraiseResDtos;
			} else {
				activity.appraiseList.addAll(appraiseResDtos);
			}
			activity.pageNumber++;
			LogUtils.e("TAG", "listdata.size=" + activity.appraiseList.size());
			Message msg = new Message();
			msg.what = 5;
			activity.handler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
		}
	}
}
