/*
 * Handles the reply to a token renewal. A parsed result overwrites the stored user id, token and
 * expiry. If the returned id differs from the stored one, the cached head portrait file is deleted
 * first. Failures are logged and passed to the shared error handling.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class SyncTokenCallback extends RequestCallBack<String>
{
	final Context	context;

	SyncTokenCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		LogUtils.e(CommonUtils.TAG + " HttpException", httpException.getMessage());
		CommonUtils.isCommonErr(httpException, context);
	}

	@Override
	public void onSuccess(ResponseInfo<String> stringResponseInfo)
	{
		LoginResultDto loginResult = JSON.parseObject(stringResponseInfo.result, LoginResultDto.class);
		if (loginResult != null)
		{
			// Read before the save below overwrites it. For example, stored 12 and returned 15
			// deletes the image, while returned 12 keeps it.
			int lastLoginUserId = PreferenceUtils.getInteger(context, "login_success_id");
			if (loginResult.getId() != lastLoginUserId)
			{
				FileUtil.delFile(context, "headPortrait_bike.png");

			}
			// The user name is not touched here, unlike the login callbacks.
			PreferenceUtils.save(context, "login_success_id", loginResult.getId());
			PreferenceUtils.save(context, "login_success_token", loginResult.getToken());
			PreferenceUtils.save(context, "login_success_expires", loginResult.getExpires());

			// The id is read back from preferences after saving, so the log shows the value
			// actually stored.
			LogUtils.v(CommonUtils.TAG + " 延长Token成功 id out", Integer.toString(PreferenceUtils.getInteger(context,
					"login_success_id")));
		}
	}
}
