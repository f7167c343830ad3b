/*
 * Handles the response to a registration request made from RegisterActivity. On success it
 * finishes any open MainActivity. When the body parses to a user, it also shows a toast, clears
 * stored data through clearnData and starts a login with the static loginName and password. On
 * failure it passes the error to the shared handler and closes the progress dialog.
 */
package com.priterix.qiyu.activity.user;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ToastUtils;

class RegisterLoginCallback extends RequestCallBack<String> {
	
	final RegisterActivity activity;

	RegisterLoginCallback(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(RegisterActivity.TAG + "HttpException", error.getMessage());
		
		CommonUtils.isCommonErr(error, activity);
		
		activity.disMissDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		UserDto json = JSON.parseObject(responseInfo.result, UserDto.class);
		
		// MainActivity is finished before the parse check, so it closes even when the body yields
		// no user; in that case this callback dismisses no dialog.
		AppManager.getInstance().finishActivity(MainActivity.class);
		
		if (json != null) {
			
			ToastUtils.showLongToast(activity.getApplicationContext(), R.string.login_success);

			CommonUtils.clearnData(activity);
			activity.startLoginRequestResult(activity, RegisterActivity.loginName,
					RegisterActivity.password);

		}
	}
	
}
