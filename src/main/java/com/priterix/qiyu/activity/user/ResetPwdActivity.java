/*
 * Changes the signed-in user's password. A tap on the reset button runs validateInput, which fills
 * the static origPassword, newPassword and confirmNewPassword. On success the click builds
 * resetReqDto: the new password is 3DES-encrypted, and the old one is MD5-hashed together with the
 * user_name preference. sendResetRequest then posts it with header parameters to the
 * change-password URL, and ChangePwdCallback in callBack handles the reply. resetReqDto must be
 * assigned before sendResetRequest is called.
 */
package com.priterix.qiyu.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.user.req.ResetPwdReqDto;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.crypto.DesUtils;

/**
 * Description: 重置密码界面
 * 
 */
public class ResetPwdActivity extends BaseActivity {
	/**
	 * 原始密码
	 */
	static String origPassword;
	/**
	 * 新密码
	 */
	static String newPassword;
	/**
	 * 确认新密码
	 */
	static String confirmNewPassword;
	final static String TAG = ResetPwdActivity.class.getSimpleName();
	/**
	 * 标题
	 */
	@ViewInject(R.id.titleView)
	private TextView titleView;
	/**
	 * 原始密码输入框
	 */
	@ViewInject(R.id.origPasswordEdit)
	private EditText origPasswordEdit;
	/**
	 * 新密码输入框
	 */
	@ViewInject(R.id.newPasswordEdit)
	private EditText newPasswordEdit;
	/**
	 * 确认新密码输入框
	 */
	@ViewInject(R.id.confirmNewPasswordEdit)
	private EditText confirmPasswordEdit;

	private ResetPwdReqDto resetReqDto;
	
	/**
	 * 服务器请求后的回调实现
	 */
	RequestCallBack<String> callBack = new ChangePwdCallback(this);

	// ↓--------------------------------------------------------
	// ↓--------------------- 验证 -----------------------------
	// ↓--------------------------------------------------------
	/**
	 * 对输入的相关数据进行验证
	 * 
	 * @return boolean 验证结果
	 */
	private boolean validateInput() {
		// The first failing check shows its toast and ends validation. true is returned only when
		// all checks pass.
		boolean result = false;
		// The text is not trimmed, so spaces count toward length and equality.
		origPassword = EditTextUtils.getText(origPasswordEdit);
		if (StringUtils.isEmpty(origPassword)) {
			EditTextUtils.setFocusable(origPasswordEdit);
			Toast.makeText(getApplicationContext(), R.string.null_password,
					Toast.LENGTH_SHORT).show();
		} else if (origPassword.length() < 6 || origPassword.length() > 15) {
			// An original password outside 6 to 15 characters is refused before the new-password
			// fields are read.
			Toast.makeText(getApplicationContext(),
					R.string.invalid_password_6, Toast.LENGTH_SHORT).show();
		} else {
			// Read only after the original password passes, so on an earlier failure these statics
			// keep their previous values.
			newPassword = EditTextUtils.getText(newPasswordEdit);
			confirmNewPassword = EditTextUtils.getText(confirmPasswordEdit);
			if (StringUtils.isEmpty(newPassword)) {
				// Logging happens only on the empty branch and prints the empty value.
				LogUtils.e(TAG, "passwordNew ========== " + newPassword);
				EditTextUtils.setFocusable(newPasswordEdit);
				Toast.makeText(getApplicationContext(), R.string.newpsdisnull,
						Toast.LENGTH_SHORT).show();
			}else if (!RegexUtils.isPassword(newPassword)) {
				// The pattern check comes before the length check. A 3-character password that
				// also fails the pattern shows invalid_passworded, not the length message.
				ToastUtils.showLongToast(getApplicationContext(),
						R.string.invalid_passworded);
			} else if (newPassword.length() < 6
					|| newPassword.length() > 15) {
				Toast.makeText(getApplicationContext(),
						R.string.invalid_password_6, Toast.LENGTH_SHORT).show();
			} else if (newPassword.equals(origPassword)) {
				// A new password identical to the original is refused even when it is otherwise
				// valid.
				Toast.makeText(getApplicationContext(),
						R.string.orignal_equals_new_password,
						Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(confirmNewPassword)) {
				// Only the confirm field is cleared and focused. The new password stays for
				// correction.
				confirmPasswordEdit.getText().clear();
				EditTextUtils.setFocusable(confirmPasswordEdit);
				Toast.makeText(getApplicationContext(),
						R.string.newpsd_noequal,
						Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	// ↓--------------------------------------------------------
	// ↓--------------------- 网络请求 -------------------------
	// ↓--------------------------------------------------------
	private void sendResetRequest() {
		// A false return means nothing was sent, so the dialog is dismissed here.
		if (!getHeadHttpUtils(HttpMethod.POST,
				ApiUrls.changePassword, resetReqDto, callBack)) {
			disMissDialog();
		}
	}

	/**
	 * 设置标题
	 */
	@Override
	public void initValue() {
		// The title is set in initValue, and initView is left empty.
		titleView.setText(R.string.userresetpwd_title);
	}

	@Override
	public void initView() {
	}

	/**
	 * 子项的布局文件
	 * 
	 * @return int 布局的id
	 */
	@Override
	public int setMyContentView() {
		return R.layout.activity_resetpwd;
	}

	/**
	 * 子页面的点击事件响应
	 * 
	 * @param View
	 *            v 控件的view
	 */
	@Override
	@OnClick({ R.id.backBtn, R.id.resetBtn })
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// Back finishes directly and does not go through AppManager.
			finish();
			break;
		case R.id.resetBtn:
			if (validateInput()) {
				resetReqDto = new ResetPwdReqDto();
				resetReqDto.setNewPassword(DesUtils.get3DES("3DES_KEY_PLACEHOLDER", newPassword));
				// The user name comes from preferences, so the hash follows the same
				// getPasswordMD5(name, password) form used at login.
				resetReqDto.setOrgPassword(CommonUtils.getPasswordMD5(PreferenceUtils
						.getString(this, "user_name"), origPassword));
				sendResetRequest();
			}
			break;
		default:
			break;
		}
	}

}
