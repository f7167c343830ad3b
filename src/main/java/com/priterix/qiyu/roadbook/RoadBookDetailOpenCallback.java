/*
 * Opens the detail screen for one collected road book once its map data arrives. The track data is
 * written to a fixed gpx file; the DTO, its list index and viewFlag true are bundled; module use
 * is recorded; then RoadBookDetailActivity is started for a result with request code 414. Both
 * outcomes dismiss the progress dialog first.
 */
package com.priterix.qiyu.roadbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.RoadBookMapDTO;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoadBookDetailOpenCallback extends RequestCallBack<String> {

	final RoadBookCollectedActivity activity;
	final ProgressDialog dialog;
	final int listIndex;

	RoadBookDetailOpenCallback(RoadBookCollectedActivity activity, ProgressDialog dialog, int listIndex) {
		this.activity = activity;
		this.dialog = dialog;
		this.listIndex = listIndex;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dialog.dismiss();
		if (CommonUtils.isCommonErr(error, activity)) {
			LogUtils.e(RoadBookCollectedActivity.TAG, "server CommonErr===" + error.getExceptionCode());
		}

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		dialog.dismiss();
		RoadBookMapDTO roadMapDetail = JSON.parseObject(responseInfo.result,
				RoadBookMapDTO.class);
		// The file name is fixed, not tied to the road book, unlike the roadbook_<id>.gpx name
		// used in RoadBookListAdapter.
		FileUtil.writeFileData(
				"roadbookdetailactivity_detail_data.gpx",
				roadMapDetail.getData(), activity);
		Intent intent = new Intent(activity,
				RoadBookDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("roadbookdetailactivity_detail_data",
				roadMapDetail);
		mBundle.putInt("listIndex", listIndex);
		mBundle.putBoolean("viewFlag", true);
		intent.putExtras(mBundle);
		ModuleUseRepository.save(activity, ModuleType.faxianxiangqing);
		activity.startActivityForResult(intent, 414);

	}
}
