/*
 * Handles the HTTP response to the login request sent from ForgotPwdVerCodeActivity. On failure it
 * logs the exception, passes it to CommonUtils.isCommonErr and closes the activity's dialog. On
 * success it parses the body into a UserDto and stores each account field in preferences under a
 * login_success_* key. It then reads several of those values back into the debug log, opens
 * MainActivity and finishes the verification screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

class ForgotPwdLoginCallback extends RequestCallBack<String> {
    /**
     * Screen that issued the request; its dialog, application context, startActivity and finish
     * are all used by this callback.
     */
    final ForgotPwdVerCodeActivity activity;
    ForgotPwdLoginCallback(final ForgotPwdVerCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(final HttpException exception, final String valueString) {
        LogUtils.e(ForgotPwdVerCodeActivity.TAG + " HttpException",
            exception.getMessage(), exception);
        CommonUtils.isCommonErr(exception, this.activity);
        // The dialog is closed after isCommonErr, whatever that call returns, since its result is
        // ignored here.
        this.activity.disMissDialog();
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        // The dialog is closed before parsing, so it is already gone if the body does not parse
        // into a user.
        this.activity.disMissDialog();
        final UserDto rspuserDto = JSON.parseObject(responseInfo.result,
            UserDto.class);
        // A null parse result skips storage and navigation, leaving the user on this screen with
        // the dialog closed.
        if (rspuserDto != null) {
            // Each field goes under its own key; login_success_id written here is the value
            // ThirdPartyLoginCallback later compares against to decide whether the same user
            // signed in again.
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_phone", rspuserDto.getPhone());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_LOGINNAME", rspuserDto.getLoginName());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_showname", rspuserDto.getShowName());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_name", rspuserDto.getName());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_email", rspuserDto.getEmail());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_sex", rspuserDto.getSex());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_age", rspuserDto.getAge());
            PreferenceUtils.save(this.activity.getApplicationContext(),
                "login_success_id", rspuserDto.getId());
            // These logs read values back from the preference store, so they show what was
            // actually saved rather than the DTO's fields.
            LogUtils.d(
                ForgotPwdVerCodeActivity.TAG,
                " 登陆成功后取得账户信息 phone"
                    + PreferenceUtils.getString(
                        this.activity.getApplicationContext(),
                        "login_success_LOGINNAME"));
            LogUtils.d(
                ForgotPwdVerCodeActivity.TAG,
                " 登陆成功后取得账户信息 showname"
                    + PreferenceUtils.getString(
                        this.activity.getApplicationContext(),
                        "login_success_showname"));
            LogUtils.d(
                ForgotPwdVerCodeActivity.TAG,
                " 登陆成功后取得账户信息 name"
                    + PreferenceUtils.getString(
                        this.activity.getApplicationContext(),
                        "login_success_name"));
            LogUtils.d(
                ForgotPwdVerCodeActivity.TAG,
                " 登陆成功后取得账户信息 email"
                    + PreferenceUtils.getString(
                        this.activity.getApplicationContext(),
                        "login_success_email"));
            LogUtils.d(
                ForgotPwdVerCodeActivity.TAG,
                " 登陆成功后取得账户信息 sex"
                    + PreferenceUtils.getString(
                        this.activity.getApplicationContext(), "login_success_sex"));
            // Age and id are read through getInteger rather than getString, and toString is then
            // called on both results.
            final Integer intage = PreferenceUtils.getInteger(
                this.activity.getApplicationContext(), "login_success_age");
            final Integer id = PreferenceUtils.getInteger(this.activity
                .getApplicationContext(), "login_success_id");
            LogUtils.d(ForgotPwdVerCodeActivity.TAG, " 登陆成功后取得账户信息 age"
                + intage.toString());
            LogUtils.d(ForgotPwdVerCodeActivity.TAG, " 登陆成功后取得账户信息 id"
                + id.toString());
            // MainActivity is started only after every preference write above; finish then removes
            // the verification screen from the back stack.
            this.activity.startActivity(new Intent(this.activity
                .getApplicationContext(), MainActivity.class));
            this.activity.finish();
        }
    }
}
