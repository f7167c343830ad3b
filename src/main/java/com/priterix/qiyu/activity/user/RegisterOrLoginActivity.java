/*
 * This is the entry screen for account login and four ways to register. A registration tap stores
 * the chosen way as "1" to "4" under register_way in preferences and opens a custom dialog.
 * startRegisterByWay later reads that value and opens RegisterActivity for phone registration, or
 * ThirdPartyLoginActivity with the matching ShareSDK platform name. A login tap opens
 * LoginActivity or LoginWithoutUserNameActivity depending on whether a saved token exists.
 * Pressing back on the last managed activity asks before quitting.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

/**
 * 注册/登陆的主页面
 * 
 */
public class RegisterOrLoginActivity extends BaseActivity {

	/**
	 * 选择注册的方式
	 */
	protected void startRegisterByWay() {
		// A missing value, or one outside "1" to "4", starts nothing. equalsIgnoreCase is called
		// on the literal, so a null preference is handled without error.
		String registerWay = PreferenceUtils.getString(this,
				"register_way");
		// 手机注册
		if ("1".equalsIgnoreCase(registerWay)) {
			startActivity(new Intent(this, RegisterActivity.class));

		}
		// 微信注册
		else if ("2".equalsIgnoreCase(registerWay)) {
			if (getApplicationContext() != null) {
				Intent thirdLoginIntent = new Intent(this,ThirdPartyLoginActivity.class);
				thirdLoginIntent.putExtra("thirdpartyplatname", Wechat.NAME);
				startActivity(thirdLoginIntent);
			}
		}
		// qq注册
		else if ("3".equalsIgnoreCase(registerWay)) {
			if (getApplicationContext() != null) {
				Intent thirdLoginIntent = new Intent(this,ThirdPartyLoginActivity.class);
				thirdLoginIntent.putExtra("thirdpartyplatname", QQ.NAME);
				startActivity(thirdLoginIntent);
			}
		}
		// 微博注册
		else if ("4".equalsIgnoreCase(registerWay)) {
			if (getApplicationContext() != null) {
				Intent thirdLoginIntent = new Intent(this,
						ThirdPartyLoginActivity.class);
				thirdLoginIntent.putExtra("thirdpartyplatname",
						SinaWeibo.NAME);
				startActivity(thirdLoginIntent);
			}
		}
	}

	/**
	 * 将本页面加入页面管理
	 */
	@Override
	public void initValue() {
		AppManager.getInstance().addActivity(this);
	}

	@Override
	public void initView() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 退出程序 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only when AppManager reports this as the last activity does back show the quit
			// confirmation. Otherwise this screen is finished through the manager.
			if (AppManager.getInstance().isFinalActivity()) {
				DialogUtils.showConfirmDialogConfirmCancel(this, "退出",
						getString(R.string.common_quit),
						new ExitAppClickListener(this),
						new DismissClickListener(this));
			} else {
				AppManager.getInstance().finishActivity(this);
			}
		}
		// The method always returns false, so back and every other key are reported as not
		// consumed.
		return false;
	}

	@Override
	protected void onPause() {
		disMissDialog();
		super.onPause();
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_register_or_login;
	}

	/**
	 * 子页面的点击事件响应
	 * 
	 * @param View
	 *            v 控件的view
	 */
	@Override
	@OnClick({ R.id.open_accountlogin_hide,
			R.id.open_phoneregist_hide, R.id.open_wechatregist_hide,
			R.id.open_qqregist_hide, R.id.open_weiboregist_hide })
	public void setViewOnClickListen(View v) {
		int resId = v.getId();
		// The loading dialog is shown for the whole switch and dismissed once it ends, because
		// every branch only starts an activity or shows a dialog.
		showDialog(getString(R.string.common_loading));
		switch (resId) {
		case R.id.open_accountlogin_hide://登陆
			String token = PreferenceUtils.getString(this, "login_success_token");
			// 没有保存的令牌时进入账号登陆
			if (token == null || token.length() < 1) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginWithoutUserNameActivity.class));
			}
			break;
		case R.id.open_phoneregist_hide://手机
			// The way is saved before the dialog opens, so whatever runs from the dialog's buttons
			// reads the current choice.
			PreferenceUtils.save(this, "register_way", "1");
			showRegistDialog();
			break;
		case R.id.open_wechatregist_hide://微信
			PreferenceUtils.save(this, "register_way", "2");
			showRegistDialog();
			break;
		case R.id.open_qqregist_hide://QQ
			PreferenceUtils.save(this, "register_way", "3");
			showRegistDialog();
			break;
		case R.id.open_weiboregist_hide://微博
			PreferenceUtils.save(this, "register_way", "4");
			showRegistDialog();
			break;
		default:
			break;
		}
		disMissDialog();
	}

	/**
	 * 注册/登陆选择界面
	 */
	public void showRegistDialog() {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_scan, null);
		DialogUtils.showCustomDialog(this, view,
				"<font color='#888C98'>跳过</font>", "<font color='#7FC497'>成为主人</font>",
				new DismissAndRunClickListener(this),
				new ScanRegisterClickListener(this));
	}
}
