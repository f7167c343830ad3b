/*
 * After a third-party login started from the device dialog succeeds (result 1), asks the device
 * screen to delete the device binding using the stored security code; any other result does
 * nothing.
 */
package com.priterix.qiyu.activity.user;

import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import cn.com.shdb.android.util.RegexUtils;

class LoginResultCallback implements DoubleResultCallback {
	final DeviceLoginDialogListener parent;

	LoginResultCallback(DeviceLoginDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void retResult(int result, int type) {
		if (result == 1) {
			String securityCode = CommonUtils.getSecurityCodeStr(parent.activity);

			// 判定code是否为空(长度为0，null，等于0)
			if (!RegexUtils.isBlank(securityCode) && !"0".equals(securityCode)) {
				// 删除绑定
				parent.activity.uploadDeviceInfo(HttpMethod.DELETE, securityCode);
			}
		}
	}
}
