/*
 * Phone-and-password login screen, with entry points to password reset and third-party login. The
 * login button runs validateInput, copies both fields into the static userName and password, and
 * records "1" under the login_way preference. It then hands the credentials to
 * CommonUtils.startLoginRequestResult. The third-party buttons show a progress dialog and open
 * ThirdPartyLoginActivity with the platform's name. onPause and onDestroy dismiss that dialog
 * again, including when the new activity comes to the front. Pressing a key in the password field
 * goes to LoginKeyListener.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登陆界面 类说明
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @ViewInject(R.id.userphoneET)
    private EditText userNameEdit;

    @ViewInject(R.id.psw)
    private EditText passwordEdit;

    @ViewInject(R.id.GENERAL_TITLE)
    private TextView titleView;

    /**
     * Static, so the values survive this instance; storeInput rewrites both before each login
     * request.
     */
    static String userName;
    static String password;

    @Override
    public int setMyContentView() {
        return R.layout.activity_login_split;
    }

    @Override
    public void initValue() {
        // 添加对Activity的管理
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initView() {
        titleView.setText(R.string.register_activity_login_now);
        // 监听回车事件
        passwordEdit.setOnKeyListener(keyListener);
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    @OnClick({ R.id.login_button_left, R.id.register_activity_lable_button_login, R.id.forgetpwd, R.id.sinaWeibo, R.id.tenc_Weibo, R.id.WeiXinTXL })
    public void setViewOnClickListen(View v) {
        // Built on every click, though only the three third-party cases use it.
        String loginDialogMessage = getString(R.string.logining);
        switch (v.getId()) {
        case R.id.login_button_left:
            onBackPressed();
            break;
        case R.id.register_activity_lable_button_login:
            // 点击登陆按钮
            login();
            break;
        case R.id.forgetpwd:
            // Opened without extras, so ForgotPwdActivity keeps its flag at -1.
            startActivity(new Intent(this, ForgotPwdActivity.class));
            break;
        case R.id.WeiXinTXL:
            // 点击微信登陆按钮
            showDialog(loginDialogMessage);
            // Without an application context the dialog is dismissed at once instead of staying up
            // with nothing started; the QQ and Sina Weibo cases below follow the same pattern.
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", Wechat.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
            break;
        case R.id.tenc_Weibo:
            // 点击QQ登陆按钮
            showDialog(loginDialogMessage);
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", QQ.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
            break;
        case R.id.sinaWeibo:
            // 点击新浪微博登陆按钮
            showDialog(loginDialogMessage);
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", SinaWeibo.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
            break;
        default:
            break;
        }

    }

    final void login() {
        if (validateInput()) {
            storeInput();
            // Value "1" marks a plain phone login; LoginWithoutUserNameActivity reads this key to
            // choose what to show on a later login.
            PreferenceUtils.save(this, "login_way", "1");
            CommonUtils.startLoginRequestResult(this, LoginActivity.userName, LoginActivity.password);
        }
    }

    /**
     * The first failing check wins and shows its toast: empty user name, input rejected by
     * isNumAndCode, input accepted by isNumeric, then empty password. Fields are read fresh for
     * each check, and storeInput reads them once more after validation.
     */
    private boolean validateInput() {
        boolean validated = false;
        if (StringUtils.isEmpty(EditTextUtils.getText(userNameEdit))) {// 当用户名为空时
            ToastUtils.showLongToast(getApplicationContext(), R.string.change_password_activity_null_loginname);
        }else if (! RegexUtils.isNumAndCode(EditTextUtils.getText(userNameEdit))) {//若输入的手机号既不在邮寄地址，又不是手机号
            ToastUtils.showLongToast(getApplicationContext(), R.string.register_activity_phone_error);
        }else if (RegexUtils.isNumeric(EditTextUtils.getText(userNameEdit))) {//若输入的手机号为数字
    		ToastUtils.showLongToast(getApplicationContext(), R.string.register_activity_phone_numeric_error);
		} 
        else if (StringUtils.isEmpty(EditTextUtils.getText(passwordEdit))) {// 当密码为空时
            ToastUtils.showLongToast(getApplicationContext(), R.string.change_password_activity_null_loginname);
        }
        else {
            validated = true;
        }
        return validated;
    }

    private void storeInput() {
        LoginActivity.userName = EditTextUtils.getText(userNameEdit);
        LoginActivity.password = EditTextUtils.getText(passwordEdit);
    }

    /**
     * Created with the instance and attached to the password field in initView.
     */
    private android.view.View.OnKeyListener keyListener = new LoginKeyListener(this);

    @Override
    public void onPause() {
        // Dismissing here closes the login dialog once ThirdPartyLoginActivity covers this screen.
        disMissDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        disMissDialog();
        super.onDestroy();
    }

}
