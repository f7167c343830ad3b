/*
 * Return-login screen for a user who has logged in before. It shows the saved avatar and a name or
 * platform hint, and asks only for the password or a third-party login. initView reads the
 * login_way preference ("1" plain, "2" WeChat, "3" QQ, "4" Sina Weibo) and chooses what to display
 * from it. The login button forces loginWay to "1", and doLogin then sends the stored login name
 * with the typed password. Switching account deletes the saved avatar and opens LoginActivity;
 * back on the last managed activity asks before exiting.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登陆页面2 类说明
 */
public class LoginWithoutUserNameActivity extends BaseActivity {
    private static final String TAG = LoginWithoutUserNameActivity.class.getSimpleName();
    @ViewInject(R.id.userNameTV)
    private TextView userNameView;

    @ViewInject(R.id.psw)
    private EditText passwordEdit;

    @ViewInject(R.id.thirdpartylgoinin)
    private LinearLayout thirdPartyLayout;

    @ViewInject(R.id.loginHeadImg)
    private ImageView headImage;

    /**
     * Static fields shared by all instances; loginWay is set in initView and overwritten when the
     * login button is clicked.
     */
    static String loginName;
    static String password;
    static String loginWay;

    @Override
    public int setMyContentView() {
        return R.layout.activity_login_second;
    }

    @Override
    public void initValue() {
        // 获取本地头像
        Bitmap bitmap = FileUtil.loadImage(this, "headPortrait_bike.png");
        if (!ObjectUtil.isEmpty(bitmap)) {
            headImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void initView() {
        // 添加对Activity的管理
        AppManager.getInstance().addActivity(this);
        // 获取登陆方式
        loginWay = PreferenceUtils.getString(this, "login_way");

        // With no saved login way nothing is filled in, and the enter-key listener is not
        // attached.
        if (!StringUtils.isEmpty(loginWay)) {
            if ("1".equalsIgnoreCase(loginWay)) {// 普通登陆
                // Plain login: the saved login name is both shown and kept in the static
                // loginName.
                String checkedLoginName = CommonUtils.getLoginName(this);
                userNameView.setText(checkedLoginName);
                LoginWithoutUserNameActivity.loginName = checkedLoginName;
            }
            else {
                // Any other value hides the third-party buttons and shows the user's display name.
                // The "2", "3" and "4" branches replace that name with a platform hint; an unknown
                // value keeps the display name.
                UserDto user = CyclingApplication.instance.getUserInfo();
                userNameView.setText(user.getShowName());
                thirdPartyLayout.setVisibility(View.GONE);
                if ("2".equalsIgnoreCase(loginWay)) {// 微信登陆
                    userNameView.setText(R.string.login_activity_wechatt_hint);
                }
                else if ("3".equalsIgnoreCase(loginWay)) {// QQ登陆
                    userNameView.setText(R.string.login_activity_tenc_hint);
                }
                else if ("4".equalsIgnoreCase(loginWay)) {// 新浪微博登陆
                    userNameView.setText(R.string.login_activity_sina_hint);
                }
            }
            // 监听回车事件
            passwordEdit.setOnKeyListener(keyListener);
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 401 refreshes the avatar through CommonUtils whatever the result code is.
		if(requestCode == 401){//获取头像
			CommonUtils.getHeadPortrait(this, "login_success_headportrait");
		}
	} 

    @Override
    public void onBackPressed() {
       // When this is the last activity AppManager holds, leaving needs confirmation through the
       // exit dialog and its two listeners; otherwise only this screen closes.
       if(AppManager.getInstance().isFinalActivity()){
    	   DialogUtils.showConfirmDialogConfirmCancel(this, "退出", getString(R.string.exit_confirm), new LoginWithoutUserNameExitListener(this), new LoginWithoutUserNameDismissListener(this));
       }else{
    	   AppManager.getInstance().finishActivity(this);
       }
    }

    @Override
    @OnClick({ R.id.switch_account, R.id.forgetpwd, R.id.register_activity_lable_button_login, R.id.login_button_left, R.id.WeiXinTXL, R.id.tenc_Weibo,
            R.id.sinaWeibo })
    public void setViewOnClickListen(View v) {
       
        switch (v.getId()) {
        case R.id.login_button_left:
            startActivity(new Intent(this, RegisterOrLoginActivity.class));
            break;
        case R.id.register_activity_lable_button_login:
            // 点击登陆按钮
            loginWay = "1";
            doLogin();
            break;
        case R.id.forgetpwd:
        	Intent intent = new Intent(LoginWithoutUserNameActivity.this, ForgotPwdActivity.class);
        	// Flag 0 tells ForgotPwdActivity it was opened from here, while LoginActivity passes
        	// no extras and leaves it at -1.
        	intent.putExtra("flag", 0);
            startActivity(intent);
            break;
        case R.id.WeiXinTXL:
            // 点击微信登陆按钮
            if (getApplicationContext() != null) {
                Intent i = new Intent(this, ThirdPartyLoginActivity.class);
                i.putExtra("thirdpartyplatname", Wechat.NAME);
                startActivity(i);
            }
            break;
        case R.id.tenc_Weibo:
            // 点击QQ登陆按钮
            if (getApplicationContext() != null) {
                Intent i = new Intent(this, ThirdPartyLoginActivity.class);
                i.putExtra("thirdpartyplatname", QQ.NAME);
                startActivity(i);
            }
            break;
        case R.id.sinaWeibo:
            // 点击新浪微博登陆按钮
            if (getApplicationContext() != null) {
                Intent i = new Intent(this, ThirdPartyLoginActivity.class);
                i.putExtra("thirdpartyplatname", SinaWeibo.NAME);
                startActivity(i);
            }
            break;
        case R.id.switch_account:
            // 切换账号：删除本地头像后进入普通登陆页面
            FileUtil.delFile(this, "headPortrait_bike.png");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getInstance().finishActivity(this);
            break;
        default:
            break;
        }
    }

    /**
     * 不同方式的登陆操作
     */
    final void doLogin() {
        // Only branch "1" sends a request from here. The login name comes from the
        // login_success_LOGINNAME preference, not from the text shown on screen.
        if ("1".equalsIgnoreCase(loginWay)) {// 验证账号
            if (checkPassword()) {
                savePassword();
                String loginPhone = PreferenceUtils.getString(this, "login_success_LOGINNAME");
                CommonUtils.startLoginRequestResult(this, loginPhone, LoginWithoutUserNameActivity.password);
            }
        }
        else if ("2".equalsIgnoreCase(loginWay)) {// 微信登陆
            // 点击微信登陆按钮
            showDialog(getString(R.string.logining));
            // The other branches are only reached if loginWay is set to "2", "3" or "4" before
            // doLogin runs. Each shows the dialog, opens ThirdPartyLoginActivity for its platform,
            // and dismisses the dialog if there is no context.
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", Wechat.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
        }
        else if ("3".equalsIgnoreCase(loginWay)) {// QQ登陆

            // 点击QQ登陆按钮
            showDialog(getString(R.string.logining));
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", QQ.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
        }
        else if ("4".equalsIgnoreCase(loginWay)) {// 新浪微博登陆
            // 点击新浪微博登陆按钮
            showDialog(getString(R.string.logining));
            if (getApplicationContext() != null) {
                Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
                intent.putExtra("thirdpartyplatname", SinaWeibo.NAME);
                startActivity(intent);
            }
            else {
                disMissDialog();
            }
        }
    }

    /**
     * 验证登陆数据正确性
     */
    private boolean checkPassword() {
        // Only emptiness is checked, because the login name is taken from preferences and not
        // typed here.
        boolean isValid = true;
        // 当密码为空时
        if (StringUtils.isEmpty(EditTextUtils.getText(passwordEdit))) {
            ToastUtils.showLongToast(getApplicationContext(), R.string.change_password_activity_null_loginname);
            isValid = false;
        }

        return isValid;
    }

    /**
     * 存储登陆信息
     */
    private void savePassword() {
        // Static, so the password stays after this instance is gone until the next login
        // overwrites it.
        LoginWithoutUserNameActivity.password = EditTextUtils.getText(passwordEdit);
    }

    private View.OnKeyListener keyListener = new LoginWithoutUserNameKeyListener(this);

    @Override
    public void onPause() {
        // Dismissing on pause closes the dialog that doLogin opened once ThirdPartyLoginActivity
        // covers this screen.
        disMissDialog();
        super.onPause();
    }

}
