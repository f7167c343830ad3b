/*
 * First step of password reset. It reads the phone and verification-code inputs and lets the user
 * request a code for the phone. Once both pass validation, it hands them to
 * ForgotPwdVerCodeActivity and closes itself. validateInput rewrites the static phoneNumber and
 * verCode on every click, and both the code request and the forward step read those fields
 * afterwards, so it must run first. The activity registers with AppManager in initValue and leaves
 * through AppManager on back.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 重置密码-输入手机号码
 */
public class ForgotPwdActivity extends BaseActivity {
    private static final String TAG = ForgotPwdActivity.class.getSimpleName();
    //flag 判断忘记密码的来源
    private int flag = -1;
    @ViewInject(R.id.phone)
    private EditText phoneEdit;
    @ViewInject(R.id.validatecode_button)
    private Button getVerCodeButton;
    
    @ViewInject(R.id.ver_code)
    private EditText verCodeEdit;

    @ViewInject(R.id.GENERAL_TITLE)
    protected TextView titleView;

    /**
     * Static, so the last value outlives this instance; validateInput overwrites it before every
     * use, so a stale value is never sent.
     */
    static String phoneNumber;

    static String verCode;

    @Override
    public int setMyContentView() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initValue() {
        AppManager.getInstance().addActivity(this);
        Bundle mBundle = getIntent().getExtras();
        if(mBundle != null){
            // Bundle.getInt yields 0 when extras exist but lack "flag", so -1 only means no extras
            // at all.
            flag = mBundle.getInt("flag");
        }
    }

    @Override
    public void initView() {
        titleView.setText(R.string.reset_pwd);
    }
    
    @Override
    public void onBackPressed() {
        closeThisActivity();
    }

    @Override
    @OnClick({R.id.GENERAL_BUTTON_LEFT, R.id.validatecode_button, R.id.reset_pwd_btn_submit})
    public void setViewOnClickListen(View v) {
        switch (v.getId()) {
        case R.id.GENERAL_BUTTON_LEFT:
            onBackPressed();
            break;
        case R.id.validatecode_button:
            // Passing false skips the empty-code check, because this button is what requests the
            // code.
            if (validateInput(false)) {
                CommonUtils.startGetVerCodeReqApi(phoneNumber,this,getVerCodeButton);
            }
            break;
        case R.id.reset_pwd_btn_submit:
            LogUtils.e(TAG, "click reset_pwd_btn_submit !");
            if (validateInput(true)) {
                goToVerCodeActivity();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast: empty phone,
     * input rejected by isNumAndCode, input accepted by isNumeric, and, only when verCodeValidated
     * is true, an empty code. Returns true only when every check passes.
     */
    private boolean validateInput(boolean verCodeValidated) {
        boolean validated = false;
        phoneNumber = EditTextUtils.getText(phoneEdit);
        verCode = EditTextUtils.getText(verCodeEdit);
        if (StringUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getApplicationContext(), R.string.register_activity_forgotpwd_error, Toast.LENGTH_SHORT).show();
        }
        else if (!RegexUtils.isNumAndCode(EditTextUtils.getText(phoneEdit))) {// 若输入的手机号既不在邮寄地址，又不是手机号
            ToastUtils.showLongToast(getApplicationContext(), R.string.register_activity_phone_error);
        }
        else if (RegexUtils.isNumeric(EditTextUtils.getText(phoneEdit))) {// 若输入的手机号为数字
            ToastUtils.showLongToast(getApplicationContext(), R.string.register_activity_phone_numeric_error);
        }
        else if(verCodeValidated && StringUtils.isEmpty(verCode)){
            ToastUtils.showLongToast(getApplicationContext(), R.string.change_phone_activity_phone_new_error);
        }
        else{
            validated = true;
        }
        return validated;
    }

    private void goToVerCodeActivity() {
        Intent getVerifyCodeIntent = new Intent(this, ForgotPwdVerCodeActivity.class);
        // Both values come from the static fields set by the validateInput call that just
        // succeeded.
        getVerifyCodeIntent.putExtra("phone", phoneNumber);
        getVerifyCodeIntent.putExtra("verCode", verCode);
        startActivity(getVerifyCodeIntent);
        // 关闭当前页面
        finish();
    }

    
    private void closeThisActivity() {
        AppManager.getInstance().finishActivity(this);
    }
}
