/*
 * Receives the server's answer to ShareSdkLoginManager.requestThirdPartyLogin. On success it
 * compares the returned account id with the stored login_success_id to record whether the same
 * user signed in. It then stores the id, token and expiry and reports retResult(1, 0) to the
 * manager's callback. On failure, only an HTTP 400 with a parsable error body produces output: a
 * toast of the server's message.
 */
package com.priterix.qiyu.activity.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import com.priterix.qiyu.dto.json.receive.ResponseErrorDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

class ThirdPartyLoginCallback extends RequestCallBack<String> {
    final ShareSdkLoginManager owner;
    ThirdPartyLoginCallback(final ShareSdkLoginManager owner) {
        this.owner = owner;
    }
    @Override
    public void onFailure(final HttpException exception, final String valueString) {
        LogUtils.e(ShareSdkLoginManager.TAG + " HttpException",
            exception.getMessage());
        exception.getResponseInfo();
        // Other failure codes are only logged, and no failure path calls the manager's callback.
        if (exception.getExceptionCode() == 400) {
            final String errorResponseBody =
                (String) exception.getResponseInfo().result;
            ResponseErrorDto error = null;
            if (errorResponseBody != null) {
                error =
                    JSON.parseObject(errorResponseBody, ResponseErrorDto.class);
            }
            if (error != null) {
                Toast.makeText(this.owner.context, error.getMessage(),
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        final LoginResultDto userDto =
            JSON.parseObject(responseInfo.result, LoginResultDto.class);
        if (userDto != null) {
            final int id = PreferenceUtils.getInteger(owner.context, "login_success_id");
            // A stored id of 0 counts as "no previous user" and is marked same-user; for example,
            // stored 12 and returned 15 gives false, while stored 0 gives true.
            if (userDto.getId().intValue() != id && id != 0) {
                CommonUtils.saveIsSameUser(owner.context, false);
            } else {
                CommonUtils.saveIsSameUser(owner.context, true);
            }
            // save data
            PreferenceUtils.save(owner.context,
                "login_success_id", userDto.getId());
            PreferenceUtils.save(owner.context,
                "login_success_token", userDto.getToken());
            PreferenceUtils.save(owner.context,
                "login_success_expires", userDto.getExpires());
        }
        // (1, 0) is reported even when the body parsed to null and nothing was stored.
        this.owner.callback.retResult(1, 0);
    }
}
