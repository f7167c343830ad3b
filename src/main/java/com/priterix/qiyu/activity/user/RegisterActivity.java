/*
 * Handles the register form: it checks a login name, an email and a password pair in a fixed
 * order, then posts a registration request. A tap on the register button calls submitRegister,
 * which runs validateInput, then saveTempInfo, then sendRegisterRequest. Validation fills the
 * static loginName. Saving fills the other static fields and stores the name and the typed
 * password in preferences. The request then reads all of these back. The public myGetAccountInfo
 * and startLoginRequestResult send the follow-up account GET and authenticate POST through the
 * same httpUtils, and the authenticate reply goes to the callBack field. The static fields are
 * shared by every instance of this activity.
 */
package com.priterix.qiyu.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.req.AuthorizeReqDto;
import com.priterix.qiyu.dto.json.req.RegisterReqDto;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.crypto.DesUtils;

import java.util.HashMap;

/**
 * Description:注册页面
 * 
 */
public class RegisterActivity extends BaseActivity {
	/**
	 * 手机号
	 */
	static String loginName;
	/**
	 * 密码
	 */
	static String password;
	/**
	 * 确认密码
	 */
	static String confirmPassword;
	/**
	 * 邮箱
	 */
	static String email;
	/**
	 * 设备码
	 */
	static String deviceCode;

	final static String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * 标题
	 */
	@ViewInject(R.id.titleView)
	private TextView titleView;
	/**
	 * 输入的手机号
	 */
	@ViewInject(R.id.loginNameEdit)
	private EditText loginNameEdit;
	
	/**
	 * 输入的密码
	 */
	@ViewInject(R.id.passwordEdit)
	private EditText passwordEdit;
	/**
	 * 输入的确认密码
	 */
	@ViewInject(R.id.confirmPasswordEdit)
	private EditText confirmPasswordEdit;
	
	/**
	 * 输入的邮箱
	 */
	@ViewInject(R.id.emailEdit)
	private EditText emailEdit;
	
	/**
	 * 服务器请求后的回调
	 */
	RequestCallBack<String> callBack = new RegisterSuccessCallback(this);

	/**
	 * 提交注册操作
	 */
	private void submitRegister() {
		// validateInput must run first because it sets the static loginName that the next two
		// steps read. When any check fails, nothing is saved or sent, and the user sees only a
		// toast.
		if (validateInput()) {
			saveTempInfo();
			sendRegisterRequest();
		}
	}

	// ↓--------------------------------------------------------
	// ↓--------------------- 验证 -----------------------------
	// ↓--------------------------------------------------------
	/**
	 * 验证输入的信息
	 * 
	 * @return boolean 验证结果
	 */
	private boolean validateInput() {
		// Checks run from top to bottom and only the first failing one shows its toast. result
		// becomes true only when every branch is passed.
		boolean result = false;
		// Only the login name is trimmed. The email and both password fields are checked and sent
		// exactly as typed.
		loginName = EditTextUtils.getText(loginNameEdit).trim();
		if (StringUtils.isEmpty(loginName)) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.null_registe_phone);
		} else if (!RegexUtils.isNumAndCode(loginName)) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.invalid_namelength);
		}else if (StringUtils.isEmpty(EditTextUtils.getText(emailEdit))) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.userregister_null_emali);
		} else if (!RegexUtils.isEmail(EditTextUtils.getText(emailEdit))) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.invalid_email);
		} else if (RegexUtils.isNumeric(EditTextUtils.getText(loginNameEdit))) {
			// Reached when the whole name is numeric according to RegexUtils.isNumeric. A name
			// that passed isNumAndCode above is still refused here if it has no non-digit
			// character.
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.invalid_namemode);
		}  else if (StringUtils.isEmpty(EditTextUtils.getText(passwordEdit))) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.invalid_passwordnull);
		} else if (StringUtils.isEmpty(EditTextUtils
				.getText(confirmPasswordEdit))) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.confirm_null_password);
		} else if (EditTextUtils.getText(confirmPasswordEdit).length() < 6
				|| EditTextUtils.getText(confirmPasswordEdit).length() > 15) {
			// The length bounds are checked on the confirm field only and are inclusive: 6 to 15
			// characters pass, while 5 or 16 land here. The main password field is covered later
			// by the equality check.
			Toast.makeText(getApplicationContext(),
					R.string.invalid_password_6, Toast.LENGTH_SHORT).show();
		} else if (!RegexUtils.isPassword(EditTextUtils
				.getText(confirmPasswordEdit))) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.invalid_passworded);
		} else if (!checkPasswordsMatch()) {
			// checkPasswordsMatch has already cleared both password fields before this toast, so
			// the user must retype both.
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.userregister_invalid_noequalpwd);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 保存用户注册信息，以便用于登陆
	 */
	private void saveTempInfo() {
		// Runs only after validateInput returned true, so the values stored here have passed every
		// check.
		password = EditTextUtils.getText(passwordEdit);
		confirmPassword = EditTextUtils.getText(confirmPasswordEdit);
		email = EditTextUtils.getText(emailEdit);
		// The login name and the unencrypted password are saved under register_temp keys so a
		// later login can reuse them.
		PreferenceUtils.save(this, "register_temp_phone", loginName);
		PreferenceUtils.save(this, "register_temp_password", password);
	}

	/**
	 * 检查密码是否一致
	 * 
	 * @return 检查结果
	 */
	private boolean checkPasswordsMatch() {
		boolean result = true;

		// The comparison is exact, so case and spaces count. Both fields are cleared only on a
		// mismatch.
		if (!EditTextUtils.getText(passwordEdit).equals(
				EditTextUtils.getText(confirmPasswordEdit))) {
			passwordEdit.getText().clear();
			confirmPasswordEdit.getText().clear();
			result = false;
		}
		return result;
	}

	// ↓--------------------------------------------------------
	// ↓--------------------- 网络请求 -------------------------
	// ↓--------------------------------------------------------
	/**
	 * 注册的请求操作
	 */
	private void sendRegisterRequest() {
		// The device code is computed before the network check, so the static deviceCode is
		// updated even when the request is never sent.
		deviceCode = CommonUtils.getSecurityCodeStr(this);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showLongToast(getApplicationContext(),
					R.string.userlogin_failed_nonetwork);
		} else {
			// The progress dialog opens only on the online branch. Nothing in this method
			// dismisses it.
			showDialog();
			RegisterReqDto registerReqDto = new RegisterReqDto();
			registerReqDto.setLoginName(loginName);
			// The password is 3DES-encrypted through DesUtils with a fixed key string. The login
			// name, email and device code are sent unchanged.
			registerReqDto.setPassword(DesUtils.get3DES("3DES_KEY_PLACEHOLDER",password));
			registerReqDto.setDeviceCode(deviceCode);
			registerReqDto.setEmail(email);
			// fastjson turns the DTO into JSON, and CommonUtils.getRequestParams wraps that text
			// as the POST body parameters.
			String jsonStr = JSON.toJSONString(registerReqDto);
			httpUtils.send(HttpMethod.POST,
					ApiUrls.register,
					CommonUtils.getRequestParams(jsonStr),new RegisterLoginCallback(this));
		}
	}

	/*
	 * 本地 ˊ---------------------------------------------- ˋ
	 */
	/**
	 * 将本页面加入页面管理
	 */
	@Override
	public void initValue() {
		// Registering with AppManager lets onBackPressed finish this screen through the same
		// manager.
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * 设置标题
	 */
	@Override
	public void initView() {
		titleView.setText(R.string.userregister_register);
	}

	/**
	 * 获取账户信息
	 * 
	 * @param mContext
	 */
	public void myGetAccountInfo(Context mContext) {
		// When offline, it shows a toast and dismisses any open progress dialog, because no
		// request will follow.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showLongToast(mContext, R.string.userlogin_failed_nonetwork);
			disMissDialog();
		} else {
			// An empty map is passed, so the GET carries only what getGetHeadRequestParams adds
			// itself.
			RequestParams params = CommonUtils.getGetHeadRequestParams(mContext,new HashMap<String, String>());
			httpUtils.send(HttpMethod.GET,
					ApiUrls.account, params, new UserInfoCallback(this,mContext));
		}
	}

	/**
	 * 返回主页面
	 */
	@Override
	public void onBackPressed() {
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * 子项的布局文件
	 * 
	 * @return int 布局的id
	 */
	@Override
	public int setMyContentView() {
		return R.layout.activity_user_register;
	}

	/**
	 * 子页面的点击事件响应
	 * 
	 * @param View
	 *            v 控件的view
	 */
	@Override
	@OnClick({ R.id.backBtn, R.id.titleRightBtn, R.id.registBtn })
	public void setViewOnClickListen(View v) {
		// titleRightBtn is listed in @OnClick but falls through to default and does nothing.
		switch (v.getId()) {

		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.registBtn:
			submitRegister();
			break;
		default:
			break;
		}
	}

	/**
	 * 开始登陆
	 * 
	 * @param mContext
	 * @param loginName
	 *            登录名
	 * @param passWord
	 *            密码
	 */
	public void startLoginRequestResult(Context mContext, String loginName,
			String passWord) {
		AuthorizeReqDto loginParam = new AuthorizeReqDto();
		loginParam.setLoginName(loginName);
		// Login sends CommonUtils' MD5 of the name and password, while registration sent the
		// password 3DES-encrypted.
		loginParam.setPassword(CommonUtils.getPasswordMD5(loginName, passWord));
		// 获取系统硬件相关信息
		SystemInfo baseInfo = new SystemInfo(mContext);
		String sysName = baseInfo.getSysName();
		String sysType = baseInfo.getSysType();
		String sysVer = baseInfo.getSysVersion();
		String deviceId = baseInfo.getSysImei();
		// When the IMEI is null or empty, the terminal UUID falls back to the Wi-Fi MAC.
		// terminalImei still carries the raw IMEI value.
		if (deviceId == null || deviceId.length() < 1) {
			deviceId = baseInfo.getSysWifiMac();
		}
		String sysImei = baseInfo.getSysImei();
		String wifiMac = baseInfo.getSysWifiMac();
		loginParam.setTerminalName(sysName);
		loginParam.setTerminalType(sysType);
		loginParam.setTerminalVer(sysVer);
		loginParam.setTerminalUuid(deviceId);
		loginParam.setTerminalImei(sysImei);
		loginParam.setTerminalWifiMac(wifiMac);
		loginParam.setPhoneType("Android");
		// A false return means the request was not sent, so the dialog is dismissed here instead
		// of being left open.
		if (!getHttpUtils(HttpMethod.POST, ApiUrls.authenticate,
				loginParam, callBack)) {
			disMissDialog();
		}
	}
}
