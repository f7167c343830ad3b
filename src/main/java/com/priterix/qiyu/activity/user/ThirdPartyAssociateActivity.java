/*
 * Links a third-party login identity to a phone account. onCreate injects the views and reads the
 * platform user id and type from the Intent. It then shows a dialog whose two buttons choose
 * between linking an existing user and creating a new one; pwdLayoutState, set through
 * updatePwdVisibility, decides whether the password fields are checked. The submit button runs
 * validateInput, then readInputs copies the fields, then sendAssociateRequest sends the JSON
 * request, with ThirdPartyAssociateCallback handling the reply. Other buttons request a phone
 * verification code or return to LoginActivity.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.req.AssociatedUserReqDto;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.crypto.DesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 第三方登陆的用户关联Activity
 */
public class ThirdPartyAssociateActivity extends Activity {
	static final String TAG = ThirdPartyAssociateActivity.class.getSimpleName();
	/*手机号Edit*/
	@ViewInject(R.id.in_user_login_phone_ed)
	private EditText phoneEdit;

	/**
	 * 密码 Edit
	 */
	@ViewInject(R.id.in_user_login_pwd_ed)
	private EditText pwdEdit;

	/*确认密码Edit*/
	@ViewInject(R.id.in_user_pwd_confirm_ed)
	private EditText pwdConfirmEdit;

	/*手机验证码Edit*/
	@ViewInject(R.id.in_user_pwd_ver_code_ed)
	private EditText codeEdit;

	/*密码对应布局*/
	@ViewInject(R.id.in_user_password)
	private LinearLayout pwdLayout;

	/*共通Http*/
	private HttpUtils httpUtils;

	/* 意图Intent */
	Intent intent;

	/**
	 * 第三方登陆方式
	 */
	String type;
	
	/**
	 * 第三方登陆成功后返回的用户ID
	 */
	private String otherId;
	
	/**电话*/
	private String phone;

	/**密码*/
	private String password;

	/**密码确认*/
	private String confirmPassword;

	/**验证码*/
	private String verifyCode;
	/**密码布局状态(0:显示密码布局 1：隐藏密码布局)*/
	private int pwdLayoutState;

	/**
	 * 转变第三方平台名称
	 * 
	 * @param platName
	 *            第三方登陆类型
	 * @return 对应的ShareSDK平台名称
	 */
	static String getPlatformName(String platName) {
		// Reverses ThirdPartyLoginActivity.platformTypeOf: for example "QQ" yields QQ.NAME, while
		// null or any other string yields null.
		String retPlatName = null;
		if (platName != null) {
			if (platName.equals("WEIBO")) {
				retPlatName = SinaWeibo.NAME;
			} else if (platName.equals("QQ")) {
				retPlatName = QQ.NAME;
			} else if (platName.equals("WEIXIN")) {
				retPlatName = Wechat.NAME;
			}
		}
		return retPlatName;
	}

	/**
	 * 根据传入的状态显示或者隐藏密码布局
	 * @param state -2：显示密码布局，-1：隐藏密码布局
	 */
	void updatePwdVisibility(int state) {
		// The cases are the AlertDialog button constants BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE
		// (-1); any other value leaves the layout and pwdLayoutState untouched. Because the field
		// starts at 0, validateInput checks the password fields until the layout is hidden.
		switch (state) {
			case DialogInterface.BUTTON_NEGATIVE: {
				pwdLayout.setVisibility(View.VISIBLE);
				pwdLayoutState = 0;
				break;
			}
			case DialogInterface.BUTTON_POSITIVE: {
				pwdLayout.setVisibility(View.GONE);
				pwdLayoutState = 1;
				break;
			}
		}

	}

	/**
	 * 装载由extras传过来的Intent内容
	 */
	private void loadIntentExtras() {
		Intent in = getIntent();
		// An explicit "otherid" extra wins; "idstr" is read from the JSON in the "data" extra only
		// when that extra is absent.
		otherId = in.getStringExtra("otherid");
		type = in.getStringExtra("type");
		String userInfoStr = in.getStringExtra("data");
		JSONObject obj = null;
		if (userInfoStr != null) {
			try {
				obj = new JSONObject(userInfoStr);
				if (obj != null) {
					if (otherId == null) {
						otherId = obj.getString("idstr");
					}
				}
			} catch (JSONException e) {
				// A malformed "data" string, or one without "idstr", ends up here and leaves
				// otherId null.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交关联
	 */
	private void submitAssociate() {
		// The order matters: sendAssociateRequest reads the phone, password and verifyCode fields,
		// and only readInputs fills them from the edits.
		if (validateInput()) {
			readInputs();
			sendAssociateRequest();
		}
	}

	/**
	 * 发送验证码获取请求
	 */
	private void requestVerifyCode() {
		String phone = EditTextUtils.getText(phoneEdit);
		// An empty or malformed number does nothing and shows no message. The stored phone is
		// replaced later by readInputs on submit.
		if (phone != null && phone.length() > 0 && SystemInfo.isMobileNum(phone)) {
			this.phone = phone;
			CommonUtils.startGetVerCodeReqApi(phone, ThirdPartyAssociateActivity.this);
		}
	}

	/**
	 * 输入验证
	 */
	private boolean validateInput() {
		/**是否验证通过，默认为否*/
		boolean validateSuccess = false;
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// phone present, then the password pair while the layout is shown, then code present, then
		// phone format. For example, an empty code together with a malformed phone reports only
		// the empty code.
		if (StringUtils.isEmpty(EditTextUtils.getText(phoneEdit))) {
			ToastUtils.showLongToast(getApplicationContext(), "电话号码不能为空");
		} else {
			/*如果密码为显示状态*/
			if (pwdLayoutState == 0) {
				if (StringUtils.isEmpty(EditTextUtils.getText(pwdEdit))) {
					ToastUtils.showLongToast(getApplicationContext(), "密码不能为空");
					return validateSuccess;
				} else if (StringUtils.isEmpty(EditTextUtils.getText(pwdConfirmEdit))) {
					ToastUtils.showLongToast(getApplicationContext(), "密码确认不能为空");
					return validateSuccess;
				} else if (!passwordsMatch()) {
					// passwordsMatch has already cleared both password edits at this point, so the
					// user retypes both.
					ToastUtils.showLongToast(getApplicationContext(), "两次输入的密码不一致");
					return validateSuccess;
				}
			}

			if (StringUtils.isEmpty(EditTextUtils.getText(codeEdit))) {
				ToastUtils.showLongToast(getApplicationContext(), "手机验证码不能为空");
			} else if (!SystemInfo.isMobileNum(EditTextUtils.getText(phoneEdit))) {
				ToastUtils.showLongToast(getApplicationContext(), "电话号码错误");
			} else {
				validateSuccess = true;
			}
		}
		return validateSuccess;
	}

	/**
	 * 读取用户输入
	 */
	private void readInputs() {
		phone = EditTextUtils.getText(phoneEdit);
		password = EditTextUtils.getText(pwdEdit);
		confirmPassword = EditTextUtils.getText(pwdConfirmEdit);
		verifyCode = EditTextUtils.getText(codeEdit);
	}

	/**
	 * 两次输入的密码是否一致，不一致时清空两个输入框
	 * @return
	 */
	private boolean passwordsMatch() {
		boolean match = false;
		String pwd = EditTextUtils.getText(pwdEdit);
		String confirmPwd = EditTextUtils.getText(pwdConfirmEdit);
		if (!pwd.equals(confirmPwd)) {
			pwdEdit.getText().clear();
			pwdConfirmEdit.getText().clear();
		} else {
			match = true;
		}
		return match;
	}

	/**
	 * 向服务端发送用户关联请求
	 *
	 */
	private void sendAssociateRequest() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showLongToast(getApplicationContext(), "网络不能用MsgConstant.ERR_MSG_LINK_NETWORK_FAILURE");
		} else {
			AssociatedUserReqDto associatedUserReqDto = new AssociatedUserReqDto();
			associatedUserReqDto.setPhone(phone);
			// The code is sent as the MD5 of verifyCode followed by phone, and the password passes
			// through DesUtils.get3DES together with the verification code. The plain code is
			// never set on the request object.
			associatedUserReqDto.setCode(DesUtils.getMD5(verifyCode
					+ phone));
			associatedUserReqDto.setPassword(DesUtils.get3DES(verifyCode, password));
			associatedUserReqDto.setTypeUuid(otherId);
			associatedUserReqDto.setType(type);
			String webApiJson = JSON.toJSONString(associatedUserReqDto);
			RequestParams rp = CommonUtils.getRequestParams(webApiJson);
			// The request goes out as a PUT to thirdPartyBind, while ThirdPartyLoginActivity.login
			// POSTs to the same URL.
			httpUtils.send(HttpRequest.HttpMethod.PUT, ApiUrls.thirdPartyBind, rp,
					new ThirdPartyAssociateCallback(ThirdPartyAssociateActivity.this));
		}
	}

	@OnClick({R.id.in_user_pwd_reobtainphone, R.id.in_user_login_btn,R.id.in_user_reg})
	public void myclick(View view) {
		switch (view.getId()) {
			case R.id.in_user_login_btn:
				submitAssociate();
				break;
			case R.id.in_user_pwd_reobtainphone:
				requestVerifyCode();
				break;
			case R.id.in_user_reg:
				// Opens LoginActivity and finishes this screen, so pressing back does not return
				// here.
				Intent intent = new Intent(ThirdPartyAssociateActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.associate);
		ViewUtils.inject(this);
		loadIntentExtras();
		View associateView = getLayoutInflater().inflate(R.layout.layout_associate, null);
		httpUtils = new HttpUtils();
		/*设置缓存过期时间为5秒*/
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		// The dialog is shown on every creation. Its positive button wires
		// ThirdPartyOldUserListener and its negative button ThirdPartyNewUserListener, the same
		// two button constants that updatePwdVisibility switches on.
		new AlertDialog.Builder(this).setTitle("用户关联").setView(associateView).setPositiveButton("关联老用户", new ThirdPartyOldUserListener(this))
				.setNegativeButton("创建新用户", new ThirdPartyNewUserListener(this)).show();
	}
}
