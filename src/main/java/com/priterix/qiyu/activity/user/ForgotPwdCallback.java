/*
 * Handles the server reply to the forgot-password request sent from ForgotPwdVerCodeActivity. The
 * request lifecycle drives the activity's progress dialog: onStart shows it, and onFailure
 * dismisses it before passing the error to CommonUtils.isCommonErr. On success the reply is read
 * as a login result and the session fields are saved to preferences. The activity is then told to
 * fetch account information.
 */
package com.priterix.qiyu.activity.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.LoginResultDto;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 向服务端发送修改密码请求Callback
 */
class ForgotPwdCallback extends RequestCallBack<String> {
    final ForgotPwdVerCodeActivity activity;

    ForgotPwdCallback(ForgotPwdVerCodeActivity forgotPwdVerCodeActivity) {

        this.activity = forgotPwdVerCodeActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.disMissDialog();
        CommonUtils.isCommonErr(error, activity);
    }

    @Override
    public void onStart() {
        activity.showDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Toast.makeText(this.activity.getApplicationContext(), R.string.forgot_password_succ_msg, Toast.LENGTH_SHORT).show();
        LogUtils.e(ForgotPwdVerCodeActivity.TAG, "startForgotPwdReqApi onSuccess ");
        // If the body parses to null nothing is saved, but myGetAccountInfo below still runs.
        LoginResultDto loginResultDto = JSON.parseObject(responseInfo.result, LoginResultDto.class);
        if (loginResultDto != null) {
            // 将 用户id 保存到本地
            PreferenceUtils.save(this.activity.getApplicationContext(), "login_success_id", loginResultDto.getId());
            // 将 用户Token 保存到本地
            PreferenceUtils.save(this.activity.getApplicationContext(), "login_success_token",
                    loginResultDto.getToken());
            // 将 用户Expires 保存到本地
            PreferenceUtils.save(this.activity.getApplicationContext(), "login_success_expires",
                    loginResultDto.getExpires());
            // user_name comes from the "phone" extra of the activity's Intent, not from the reply.
            // login_way "1" is stored here, unlike the "2" to "4" values that
            // ThirdPartyLoginActivity.login saves.
            PreferenceUtils.save(this.activity.getApplicationContext(), "user_name",
                    this.activity.getIntent().getStringExtra("phone"));
            PreferenceUtils.save(this.activity.getApplicationContext(), "login_way", "1");
        }
        // 异步读取用户信息
        this.activity.myGetAccountInfo(this.activity.getApplicationContext());
    }
}
