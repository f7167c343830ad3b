/*
 * Handles the answer of a version check. It always broadcasts "action_check_finish" so the screen
 * ends the check, then either opens VersionInfoActivity with the offered version or says there is
 * none. Errors go to CommonUtils.isCommonErr first.
 */
package com.priterix.qiyu.common;

import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.MessageUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.device.VersionInfoActivity;
import com.priterix.qiyu.dto.json.receive.VersionInfoDto;

/**
 * Answer of a firmware version check (about screen): ends the check and opens the version screen
 * when a new version is offered.
 */
final class VersionCallback extends RequestCallBack<String>
{
	final Context context;

	VersionCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		CommonUtils.isCommonErr(httpException, context);
		context.sendBroadcast(new Intent("action_check_finish"));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		// The broadcast goes out before the body is parsed, so the check ends even when parsing
		// fails.
		context.sendBroadcast(new Intent("action_check_finish"));
		VersionInfoDto versionInfo = JSON.parseObject(responseInfo.result, VersionInfoDto.class);
		// As in CheckVersionCallback, isNew "true" means this version is the newest.
		if (versionInfo != null && !"true".equals(versionInfo.getIsNew()))
		{
			Intent intent = new Intent(context, VersionInfoActivity.class);
			// The context need not be an Activity, and starting an activity from any other context
			// requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("version_id", versionInfo.getNewVersionCode());
			intent.putExtra("version_info", versionInfo.getNewVersion());
			intent.putExtra("version_path", versionInfo.getPath());
			intent.putExtra("version_memo", versionInfo.getMemo());
			context.startActivity(intent);
		}
		else if (versionInfo != null)
		{
			MessageUtils.show(context, context.getString(R.string.update_no_new_version));
		}
	}
}
