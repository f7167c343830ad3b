/*
 * Loads pages of road books for RoadBookMineActivity. Each answer's content goes to hintEmpty and
 * saveRoadBooks first. A non-empty page advances page, is appended, de-duplicated and set on the
 * adapter; an empty page ends paging by clearing hasMore. Message 5 is posted on every outcome,
 * including failure, so MineHandler always stops the spinner.
 */
package com.priterix.qiyu.roadbook;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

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

class MineListCallback extends RequestCallBack<String> {

	final RoadBookMineActivity activity;

	MineListCallback(RoadBookMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (CommonUtils.isCommonErr(error, activity)) {
			Log.e(RoadBookMineActivity.TAG,
					"server CommonErr===" + error.getExceptionCode());
		}
		activity.handler.sendEmptyMessage(5);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(RoadBookMineActivity.TAG, "requestDataList onSuccess");
		String result = responseInfo.result;
		RoadBookRspPage roadBookRspPage = JSON.parseObject(result,
				RoadBookRspPage.class);
		List<RoadBookRspDto> roadBookDetails = roadBookRspPage.getContent();
		// Both calls get the page content as parsed, which may be null or empty.
		activity.hintEmpty(roadBookDetails);
		activity.saveRoadBooks(roadBookDetails);
		if (!CollectionUtils.isEmpty(roadBookDetails)) {
			activity.page++;
			if (CollectionUtils.isEmpty(activity.roadBooks)) {
				activity.roadBooks = CollectionUtils.init();
			}
			// Every page is appended, even the first; duplicates are then dropped while first-seen
			// order is kept.
			activity.roadBooks.addAll(roadBookDetails);
			activity.roadBooks = CollectionUtils
					.removeDuplicateWithOrder(activity.roadBooks);
			LogUtils.e("TAG", "listdata.size=" + activity.roadBooks.size());
			activity.adapter.setData(activity.roadBooks);
			Message msg = new Message();
			msg.what = 5;
			activity.handler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 5;
			activity.handler.sendMessage(msg);
			// The "nothing more" toast shows only when nothing has been loaded at all; an empty
			// later page just stops paging.
			if (CollectionUtils.isEmpty(activity.roadBooks)) {
				activity.adapter.setData(activity.roadBooks);
				Toast.makeText(activity.getApplicationContext(),
						R.string.isloadmore,
						Toast.LENGTH_SHORT).show();
			}
			activity.hasMore = false;
		}
	}
}
