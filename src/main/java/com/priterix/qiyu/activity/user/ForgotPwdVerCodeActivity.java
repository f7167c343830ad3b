/*
 * Second step of password reset. It takes the phone and code passed in the intent, checks the new
 * password and its confirmation, and posts a reset request. A click on the finish button runs
 * validatePasswords, then the empty onValidated hook, then buildAndSendResetRequest. That method
 * checks the network, fills a ResetPwdRequestDto and hands it to submitResetRequest, whose reply
 * goes to resetPwdCallback. myGetAccountInfo sends a separate GET for account info to
 * ForgotPwdLoginCallback and is not called from within this class.
 */
package com.priterix.qiyu.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.crypto.DesUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.request.user.ResetPwdRequestDto;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码-输入新密码
 * 
 */
public class ForgotPwdVerCodeActivity extends BaseActivity {
    static final String TAG = ForgotPwdVerCodeActivity.class.getSimpleName();

    private ResetPwdRequestDto resetPwdRequest;
    private String phoneNumber;

    @ViewInject(R.id.new_psw)
    private EditText passwordEdit;
    @ViewInject(R.id.psw2)
    private EditText confirmEdit;

    @ViewInject(R.id.GENERAL_TITLE)
    private TextView titleView;

    static String password;
    static String confirmPassword;

    static String verCode;

    @Override
    public int setMyContentView() {
        return R.layout.activity_reset_pwd_new;
    }

    @Override
    public void initValue() {
        AppManager.getInstance().addActivity(this);
        // Either value is null if the launching intent lacks that extra; both feed the code hash
        // built in buildAndSendResetRequest.
        phoneNumber = getIntent().getStringExtra("phone");
        verCode = getIntent().getStringExtra("verCode");
    }

    @Override
    public void initView() {
        titleView.setText(R.string.register_activity_forgot_password);
    }

    @Override
    public void setViewOnClickListen(View v) {
    }

    /**
     * 返回按钮添加响应事件
     * 
     * @param v
     */
    @OnClick({ R.id.GENERAL_BUTTON_LEFT, R.id.GENERAL_BUTTON_RIGHT, R.id.reset_pwd_new_btn_over })
    public void myclick(View v) {

        // GENERAL_BUTTON_RIGHT is bound too, but it falls to the default case and does nothing.
        switch (v.getId()) {
        case R.id.GENERAL_BUTTON_LEFT:
            onBackPressed();
            break;
        case R.id.reset_pwd_new_btn_over:
            validateAndSubmit();
            break;
        default:
            break;
        }

    }

    private void validateAndSubmit() {
        if (validatePasswords()) {
            onValidated();
            buildAndSendResetRequest();
        }
    }

    /**
     * Checks run in order: empty, shorter than 6 characters (a 5-character password fails, 6
     * passes), then mismatch with the confirmation. On a mismatch it clears the confirmation field
     * and focuses it, so only that field has to be retyped.
     */
    private boolean validatePasswords() {
        boolean validated = false;
        password = EditTextUtils.getText(passwordEdit);
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.register_activity_null_pwd, Toast.LENGTH_SHORT).show();
        }
        else if (password.length() < 6) {
            Toast.makeText(getApplicationContext(), R.string.register_activity_pwd_lengh, Toast.LENGTH_SHORT).show();
        }
        else {
            // The confirmation is read only after the first password has passed its checks.
            confirmPassword = EditTextUtils.getText(confirmEdit);
            if (!password.equals(confirmPassword)) {// 若密码和重复密码不一致
                confirmEdit.getText().clear();
                EditTextUtils.setFocusable(confirmEdit);
                Toast.makeText(getApplicationContext(), R.string.register_activity_error_same_pwd, Toast.LENGTH_SHORT).show();
            }
            else {
                validated = true;
            }
        }
        return validated;
    }
    
    private void onValidated(){
        
    }

    private void buildAndSendResetRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(getApplicationContext(), R.string.network_request_error);
        }
        else {
            resetPwdRequest = new ResetPwdRequestDto();
            /*
             * 上传的验证码code：验证码与手机号码按顺序拼接后的 MD5
             */
            String verCodeSend = verCode + phoneNumber;
            resetPwdRequest.setCode(DesUtils.getMD5(verCodeSend));
            // The password is sent 3DES-encrypted with the key string given here, not as typed.
            resetPwdRequest.setPassword(DesUtils.get3DES("3DES_KEY_PLACEHOLDER",password));
            /*
             * loginName 为注册用户使用的手机号码
             */
            resetPwdRequest.setLoginName(phoneNumber);
            submitResetRequest(resetPwdRequest);
        }
    }
    
    /**
     * 调接口获取认证信息
     * 
     * @param context
     */
    public void myGetAccountInfo(final Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_request_error);
            // The dialog is dismissed on this path because no request, and so no callback,
            // follows.
            disMissDialog();
        }
        else {
            Map<String, String> params = new HashMap<String, String>();
            // The params map is empty, so only the header parameters that CommonUtils builds go
            // with the GET.
            RequestParams headParams = CommonUtils.getGetHeadRequestParams(context, params);
            httpUtils.send(HttpMethod.GET, ApiUrls.account, headParams, new ForgotPwdLoginCallback(this));
        }

    }

    /**
     * Created with the instance, so every submit shares one callback bound to this activity.
     */
    RequestCallBack<String> resetPwdCallback = new ForgotPwdCallback(this);

    private void submitResetRequest(ResetPwdRequestDto resetPwdRequest) {
        // When getHttpUtils returns false, the progress dialog is dismissed here.
        if (!getHttpUtils(HttpMethod.POST, ApiUrls.resetPassword, resetPwdRequest, resetPwdCallback)) {
            disMissDialog();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back always closes through AppManager, keeping its activity list in step with the
        // screen.
        AppManager.getInstance().finishActivity(this);
    }

}
