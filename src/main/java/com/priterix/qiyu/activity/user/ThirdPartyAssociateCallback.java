/*
 * Handles the server reply to ThirdPartyAssociateActivity's request. On a failure that
 * CommonUtils.isCommonErr does not handle, it saves an empty UserDto over the stored user and
 * shows a toast. On success it records a login_way code for the activity's type and saves the
 * returned user. It then opens ThirdPartyLoginActivity with the matching platform name and
 * finishes the association screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.ToastUtils;

class ThirdPartyAssociateCallback extends RequestCallBack<String> {
    final ThirdPartyAssociateActivity activity;
    ThirdPartyAssociateCallback(final ThirdPartyAssociateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(final HttpException exception, final String valueString) {
        LogUtils.e(ThirdPartyAssociateActivity.TAG + "HttpException",
            exception.getMessage());
        exception.getResponseInfo();
        // The stored user is reset only when isCommonErr returns false; otherwise no toast is
        // added here.
        if (!CommonUtils.isCommonErr(exception, this.activity)) {
            // 删除用户信息
            final UserDto user = new UserDto();
            CommonUtils.saveUserInfo(this.activity, user, false);
            ToastUtils
                .showLongToast(this.activity.getApplicationContext(), "第三方注册失败");
        }
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        // Maps activity.type to the stored login_way code: "WEIBO"→"4", "QQ"→"3", "WEIXIN"→"2". Any other
        // type stores an empty string.
        String loginway = "";
        // The types are distinct, so at most one of these independent checks matches; type must be
        // non-null or equals throws.
        if (this.activity.type.equals("WEIBO")) {
            loginway = "4";
        }
        if (this.activity.type.equals("QQ")) {
            loginway = "3";
        }
        if (this.activity.type.equals("WEIXIN")) {
            loginway = "2";
        }
        PreferenceUtils.save(this.activity, "login_way", loginway);
        final UserDto rspUserDto = JSON.parseObject(responseInfo.result,
            UserDto.class);
        CommonUtils.saveUserInfo(this.activity, rspUserDto, false);
        // The server type is converted back to a platform name by getPlatformName and passed as
        // thirdpartyplatname, and this screen then finishes.
        this.activity.intent = new Intent(this.activity,
            ThirdPartyLoginActivity.class);
        final String platform = ThirdPartyAssociateActivity
            .getPlatformName(this.activity.type);
        this.activity.intent.putExtra("thirdpartyplatname", platform);
        this.activity.startActivity(this.activity.intent);
        this.activity.finish();
    }
}
