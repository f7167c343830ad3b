/*
 * Handles the server's answer to a version check. A successful reply is parsed from JSON into
 * version info; unless the server marks the app as current, it opens the update dialog activity
 * with the download path, a version label and the notes. A finish broadcast tells listeners the
 * check is over. On failure, that broadcast and the error handling happen only when showToast is
 * set.
 */
package com.priterix.qiyu.common;

import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.MessageUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.device.UploadDialogActivity;
import com.priterix.qiyu.dto.json.receive.VersionInfoDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 *下载新版本
 */
final class CheckVersionCallback extends RequestCallBack<String>
{
	/**
	 * True when the user asked for the check. Only then are failures and the already-current case
	 * reported to them.
	 */
	final boolean	showToast;
	final Context	context;

	CheckVersionCallback(boolean showToast, Context context)
	{
		this.showToast = showToast;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		if (showToast)
		{
			CommonUtils.isCommonErr(httpException, context);
			context.sendBroadcast(new Intent("action_check_finish"));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		VersionInfoDto versionInfo = JSON.parseObject(stringResponseInfo.result, VersionInfoDto.class);
		// Sent before the result is examined, so listeners stop waiting even when parsing yields
		// null.
		context.sendBroadcast(new Intent("action_check_finish"));
		if (versionInfo != null)
		{
			// 有新版本才弹出提示框
			if (!"true".equals(versionInfo.getIsNew()))
			{
				// Any isNew value other than the string "true", null included, opens the dialog.
				Intent intent = new Intent();
				// NEW_TASK is required because the context may not be an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, UploadDialogActivity.class);
				intent.putExtra("apkUrl", versionInfo.getPath());
				// The label joins the two fields with a dot; for example, "1.2" and 7 give
				// "1.2.7".
				intent.putExtra("version_info", versionInfo.getNewVersion() + "." + versionInfo.getNewVersionCode());
				intent.putExtra("version_memo", versionInfo.getMemo());
				context.startActivity(intent);
			}
			else
			{
				if (showToast)
				{
					MessageUtils.show(context, context.getString(R.string.update_no_new_version));
				}
			}
		}
	}
}
