/*
 * Acts on a password check for the device screen. On success (result 1) it runs the chosen
 * operation, where operation 1 deletes the device binding using the stored security code; on
 * failure it shows a wrong-password toast.
 */
package com.priterix.qiyu.activity.user;

import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ToastUtils;

/**
 * 校验密码后回调
 */
class PasswordCheckCallback implements DoubleResultCallback {
	final MyDeviceActivity activity;
	final int operation;
	
	PasswordCheckCallback(MyDeviceActivity activity, int operation) {
		this.activity = activity;
		this.operation = operation;
	}

	@Override
	public void retResult(int result, int type) {
		if (result == 1) {
			switch (operation) {
			case 1:
				String securityCode = CommonUtils
						.getSecurityCodeStr(activity);

				// 判定code是否为空(长度为0，null，等于0)
				if (!RegexUtils.isBlank(securityCode)
						&& !"0".equals(securityCode)) {
					// 删除绑定
					activity.uploadDeviceInfo(HttpMethod.DELETE, securityCode);
				}
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showShortToast(activity, "密码不正确");
		}
	}
}
