/*
 * Drives the app's account screens under Robolectric, from the first screen through to the main
 * screen. Each case starts from a Host. The helpers click and dialogButton act on the current
 * screen or dialog, then let host.follow() report which screen the app moved to. A shared
 * ReplacementServer plays the backend: cases seed accounts with addAccount, read issued codes with
 * lastCode and inspect accounts afterwards. The saved preferences show what the app kept about the
 * login. Each case takes a fresh phone from Host.newPhone before seeding or registering it.
 */
package com.priterix.qiyu.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.server.ReplacementServer;
import com.priterix.qiyu.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account jobs, each from the app's start: register, log in, log in again, passwords, third party, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to date a stored login a day
	 * in the past.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Fetched once per instance from Host.server(). The assertions on its accounts and codes rely
	 * on it being the same server the app's requests reach.
	 */
	private final ReplacementServer server = Host.server();

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the view with this id on the current screen and returns what host.follow() gives, so
	 * callers can check where the click led.
	 */
	private static Activity click(Host host, int id) {
		host.screen.findViewById(id).performClick();
		return host.follow();
	}

	/**
	 * Presses a button of the most recently shown alert dialog, then follows as click does. It
	 * acts on whichever dialog opened last, so it must run right after the click that opened that
	 * dialog.
	 */
	private static Activity dialogButton(Host host, int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		return host.follow();
	}

	/**
	 * Polls through host.waitFor until the latest toast reads exactly this text. It is needed
	 * where the toast only appears after the server answers, not at the click itself.
	 */
	private void waitForToast(Host host, String text) {
		host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads a string the app saved through PreferenceUtils. A refused login is expected to leave
	 * the token reading as "".
	 */
	private String pref(Host host, String key) {
		return PreferenceUtils.getString(host.app, key);
	}

	/** The main screens the app creates from now on. */
	private static List<Activity> mainScreens(Host host) {
		// Filled by the callback below as each MainActivity is created, so a caller can count the
		// main screens a step opened. Screens created before this call are not counted.
		List<Activity> mains = new ArrayList<Activity>();
		// Only onActivityCreated records anything; the other callbacks are empty because the
		// interface requires them.
		host.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof MainActivity) {
					mains.add(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		return mains;
	}

	/** Fresh install → guide → RegisterOrLoginActivity. */
	private static Host startFresh() {
		Host host = Host.start();
		click(host, R.id.guide_start);
		// Fails early if the guide led elsewhere, so later steps never act on the wrong screen.
		assertTrue(host.screen instanceof RegisterOrLoginActivity);
		return host;
	}

	/**
	 * Password and confirmation match, so the only thing that varies between registration cases is
	 * the phone.
	 */
	private static void fillRegister(Host host, String phone) {
		type(host.screen, R.id.loginNameEdit, phone);
		type(host.screen, R.id.emailEdit, "rider@example.com");
		type(host.screen, R.id.passwordEdit, "secret1");
		type(host.screen, R.id.confirmPasswordEdit, "secret1");
	}

	@Test
	public void registerWithPhoneLogsInAsNewUser() {
		Host host = startFresh();
		// The phone-register entry first shows a dialog; its negative button is the one that opens
		// RegisterActivity, as the assertion checks.
		click(host, R.id.open_phoneregist_hide);
		assertTrue(dialogButton(host, DialogInterface.BUTTON_NEGATIVE) instanceof RegisterActivity);
		String phone = Host.newPhone();
		fillRegister(host, phone);
		click(host, R.id.registBtn);
		// Registration completes only after the server answers, so the case waits for the main
		// screen rather than asserting right after the click.
		host.waitForScreen(MainActivity.class);
		// MainActivity learns through this intent extra that the user is new. Afterwards both the
		// login-name and user-name preferences hold the phone.
		assertTrue(host.screen.getIntent().getBooleanExtra("mainactivity_is_new_user_parameter", false));
		assertTrue(server.accounts.containsKey(phone));
		assertEquals(phone, pref(host, "login_success_LOGINNAME"));
		assertEquals(phone, pref(host, "user_name"));
	}

	@Test
	public void registeredPhoneIsRefusedWithServerMessage() {
		String phone = Host.newPhone();
		// The phone is seeded on the server first, so the registration below must be refused with
		// the server's message.
		server.addAccount(phone, "secret1");
		Host host = startFresh();
		click(host, R.id.open_phoneregist_hide);
		dialogButton(host, DialogInterface.BUTTON_NEGATIVE);
		fillRegister(host, phone);
		click(host, R.id.registBtn);
		waitForToast(host, "该手机号已注册");
		// After the refusal the user is still on RegisterActivity.
		assertTrue(host.follow() instanceof RegisterActivity);
	}

	private static Host openLogin() {
		Host host = startFresh();
		// The account-login entry opens LoginActivity directly, with no dialog in between.
		click(host, R.id.open_accountlogin_hide);
		assertTrue(host.screen instanceof LoginActivity);
		return host;
	}

	@Test
	public void loginWithAccountAndPasswordOpensMain() {
		String phone = Host.newPhone();
		server.addAccount(phone, "secret1");
		Host host = openLogin();
		type(host.screen, R.id.userphoneET, phone);
		type(host.screen, R.id.psw, "secret1");
		click(host, R.id.register_activity_lable_button_login);
		host.waitForScreen(MainActivity.class);
		assertEquals(phone, pref(host, "user_name"));
		assertEquals(phone, pref(host, "login_success_LOGINNAME"));
		// The stored expiry must lie in the future, so a fresh login counts as unexpired.
		assertTrue(Long.parseLong(pref(host, "login_success_expires")) > System.currentTimeMillis());
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyField() {
		String phone = Host.newPhone();
		server.addAccount(phone, "secret1");
		Host host = openLogin();
		type(host.screen, R.id.userphoneET, phone);
		// The password is left empty, so the app refuses before any request. The toast is already
		// there and is asserted without waiting.
		click(host, R.id.register_activity_lable_button_login);
		assertEquals(host.app.getString(R.string.change_password_activity_null_loginname), ShadowToast.getTextOfLatestToast());

		// A wrong password is refused by the server, so the case waits for the unauthorized toast.
		// The user stays on LoginActivity and no token is saved.
		type(host.screen, R.id.psw, "wrong11");
		click(host, R.id.register_activity_lable_button_login);
		waitForToast(host, host.app.getString(R.string.unauthorized));
		assertTrue(host.follow() instanceof LoginActivity);
		assertEquals("", pref(host, "login_success_token"));
	}

	@Test
	public void loginAgainAfterExpiryAsksOnlyThePassword() {
		// Host.storeLogin saves a login for the phone with an expiry one DAY ago and returns the
		// phone. On start the app shows LoginWithoutUserNameActivity with the name filled in and
		// asks only for the password.
		String phone = Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() - DAY);
		Host host = Host.start();
		assertTrue(host.screen instanceof LoginWithoutUserNameActivity);
		assertEquals(phone, ((TextView) host.screen.findViewById(R.id.userNameTV)).getText().toString());
		type(host.screen, R.id.psw, "secret1");
		click(host, R.id.register_activity_lable_button_login);
		host.waitForScreen(MainActivity.class);
		// Entering the password renews the expiry into the future.
		assertTrue(Long.parseLong(pref(host, "login_success_expires")) > System.currentTimeMillis());
	}

	/**
	 * Opens the forgotten-password screen from login and asks for a code for the phone. It returns
	 * only once the server has issued a code, so lastCode(phone) is non-null for the caller.
	 */
	private Host openForgotPassword(String phone) {
		Host host = openLogin();
		click(host, R.id.forgetpwd);
		assertTrue(host.screen instanceof ForgotPwdActivity);
		type(host.screen, R.id.phone, phone);
		click(host, R.id.validatecode_button);
		host.waitFor(() -> server.lastCode(phone) != null);
		return host;
	}

	/**
	 * Entering the code leads to ForgotPwdVerCodeActivity, as asserted. There the new password is
	 * typed twice and submitted.
	 */
	private static void submitNewPassword(Host host, String code, String password) {
		type(host.screen, R.id.ver_code, code);
		click(host, R.id.reset_pwd_btn_submit);
		assertTrue(host.screen instanceof ForgotPwdVerCodeActivity);
		type(host.screen, R.id.new_psw, password);
		type(host.screen, R.id.psw2, password);
		click(host, R.id.reset_pwd_new_btn_over);
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeAndLogsIn() {
		String phone = Host.newPhone();
		server.addAccount(phone, "secret1");
		Host host = openForgotPassword(phone);
		submitNewPassword(host, server.lastCode(phone), "newpass1");
		host.waitForScreen(MainActivity.class);
		assertEquals(phone, pref(host, "user_name"));
		// After the reset the app logs in and records login_way "1".
		assertEquals("1", pref(host, "login_way"));

		// the new password works at the next login
		host.launch(new Intent(host.app, LoginActivity.class));
		type(host.screen, R.id.userphoneET, phone);
		type(host.screen, R.id.psw, "newpass1");
		// The token is read before the click. Waiting for it to change shows that the new password
		// produced a fresh login.
		String token = pref(host, "login_success_token");
		click(host, R.id.register_activity_lable_button_login);
		host.waitFor(() -> !token.equals(pref(host, "login_success_token")));
	}

	@Test
	public void forgottenPasswordRefusesWrongCode() {
		String phone = Host.newPhone();
		server.addAccount(phone, "secret1");
		Host host = openForgotPassword(phone);
		// Picks a code certain to differ from the one issued: "111111" if the server's code is
		// "000000", otherwise "000000".
		String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
		submitNewPassword(host, wrong, "newpass1");
		waitForToast(host, "验证码错误");
		// A refused code leaves the user on the new-password screen.
		assertTrue(host.follow() instanceof ForgotPwdVerCodeActivity);
	}

	/**
	 * Goes from the main screen to the profile tab, then its settings row, and returns the
	 * SettingActivity.
	 */
	private static Activity openSettings(Host host) {
		click(host, R.id.future_tab);
		click(host, R.id.profile_row_setting);
		assertTrue(host.screen instanceof SettingActivity);
		return host.screen;
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
		// The password "secret1" is accepted as the old one further down, so Host.startLoggedIn is
		// relied on to have stored that login.
		Host host = Host.startLoggedIn();
		String phone = pref(host, "login_success_LOGINNAME");
		openSettings(host);
		click(host, R.id.settings_reset_pwd);
		assertTrue(host.screen instanceof ResetPwdActivity);
		// Kept in a local so the reset screen can still be checked after host.screen moves on.
		Activity reset = host.screen;
		type(reset, R.id.origPasswordEdit, "wrong11");
		type(reset, R.id.newPasswordEdit, "newpass1");
		type(reset, R.id.confirmNewPasswordEdit, "newpass1");
		click(host, R.id.resetBtn);
		waitForToast(host, "原密码错误");
		// With a wrong old password the reset screen stays open and only a toast appears.
		assertTrue(!reset.isFinishing());

		type(reset, R.id.origPasswordEdit, "secret1");
		click(host, R.id.resetBtn);
		// With the right old password the screen finishes, and the success toast is checked after
		// it has.
		host.waitFor(reset::isFinishing);
		assertEquals(host.app.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());

		// A fresh login screen accepts the new password, showing the server took the change.
		host.launch(new Intent(host.app, LoginActivity.class));
		type(host.screen, R.id.userphoneET, phone);
		type(host.screen, R.id.psw, "newpass1");
		click(host, R.id.register_activity_lable_button_login);
		host.waitForScreen(MainActivity.class);
	}

	@Test
	public void thirdPartyLoginLinksAnUnlinkedAccountThenLogsIn() {
		String phone = Host.newPhone();
		server.addAccount(phone, "secret1");
		Host host = startFresh();
		// The QQ entry's dialog, via its negative button, leads to ThirdPartyAssociateActivity for
		// an account that is not linked yet.
		click(host, R.id.open_qqregist_hide);
		dialogButton(host, DialogInterface.BUTTON_NEGATIVE);
		host.waitForScreen(ThirdPartyAssociateActivity.class);
		// Kept so the association fields can still be filled after the dialog button changes
		// host.screen.
		Activity associate = host.screen;
		dialogButton(host, DialogInterface.BUTTON_POSITIVE); // 关联老用户: no password asked
		type(associate, R.id.in_user_login_phone_ed, phone);
		click(host, R.id.in_user_pwd_reobtainphone);
		// Linking asks the server for a code; the case enters the code it issued.
		host.waitFor(() -> server.lastCode(phone) != null);
		type(associate, R.id.in_user_pwd_ver_code_ed, server.lastCode(phone));
		// Registered just before the final click, so only the main screens opened by linking and
		// the login after it are counted.
		List<Activity> mains = mainScreens(host);
		click(host, R.id.in_user_login_btn);
		// linking, then the QQ login (after its account answer) each open the main screen
		host.waitFor(() -> host.follow() instanceof MainActivity && mains.size() == 2);
		// After linking, login_way is "3" and the login name is the linked phone.
		assertEquals("3", pref(host, "login_way"));
		assertEquals(phone, pref(host, "login_success_LOGINNAME"));

		// now linked: the next QQ login goes straight in, its screen kept until the server answers
		PreferenceUtils.save(host.app, "login_success_token", "");
		host.launch(new Intent(host.app, LoginActivity.class));
		synchronized (server) { // the server answers nothing meanwhile
			click(host, R.id.tenc_Weibo);
			// While the server cannot answer, ThirdPartyLoginActivity must still be shown and must
			// not be finishing.
			assertTrue(host.screen instanceof ThirdPartyLoginActivity && !host.screen.isFinishing());
		}
		host.waitFor(() -> pref(host, "login_success_token").length() > 0);
		host.waitForScreen(MainActivity.class);
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheLoginScreen() {
		Host host = Host.startLoggedIn();
		Activity main = host.screen;
		Activity settings = openSettings(host);
		click(host, R.id.settings_logout);
		// Confirms the logout dialog. Settings then finishes with RESULT_OK, the main screen
		// finishes too, and the password-only login screen takes over with the token cleared.
		dialogButton(host, DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(host.screen instanceof LoginWithoutUserNameActivity);
		assertEquals("", pref(host, "login_success_token"));
		assertTrue(main.isFinishing());
		// logged in again, the next fix reaches the new home screen only
		type(host.screen, R.id.psw, "secret1");
		click(host, R.id.register_activity_lable_button_login);
		host.waitForScreen(MainActivity.class);
		// host.fix feeds a location with its province, city and district. Only the new main screen
		// is on screen to receive it, and the wait checks that it saved the city.
		host.fix(29.65, 91.13, "西藏自治区", "拉萨市", "城关区");
		host.waitFor(() -> "拉萨市".equals(pref(host, "city")));
	}
}
