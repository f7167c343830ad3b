/*
 * Runs my device against a connected simulated bike. openMyDevice logs in a new owner, stores the
 * bike, starts the app, opens the screen from the profile tab and waits until the screen's own
 * first commands have reached the bike. The view helpers search the latest dialog's window tree to
 * type, pick or confirm in it, because the dialogs expose no fields. Each test changes a setting
 * through the UI and waits for it on the bike, through its fields and received commands, and on
 * the screen; the owner test also checks the server account and the phone's preferences.
 */
package com.priterix.qiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSONArray;
import com.priterix.qiyu.activity.user.MyDeviceActivity;
import com.priterix.qiyu.activity.user.SetKeyLockPasswordActivity;
import com.priterix.qiyu.activity.user.SetWheelActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.custom.widget.WheelView;
import com.priterix.qiyu.host.Bike;
import com.priterix.qiyu.host.Host;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13, job 6: my device (MyDeviceActivity) with the owner's bike connected. */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceJobsTest {

	/**
	 * Set by openMyDevice; tests use it only after that call.
	 */
	Host host;
	/**
	 * A fresh bike for each test, since JUnit creates a new instance for each test method.
	 */
	Bike bike = new Bike();

	/** The owner starts the app (it connects to the bike) and opens my device from the profile tab. */
	private MyDeviceActivity openMyDevice() {
		// The login must be stored before getLoginId reads it for the bike's owner; it stays valid
		// for 20 days.
		Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
		Context app = RuntimeEnvironment.getApplication();
		bike.ownerId = CommonUtils.getLoginId(app);
		CommonUtils.saveCode(app, 123456, Bike.ADDRESS, bike.name);
		host = Host.start(bike);
		host.waitFor(() -> bike.ownerIn);
		host.screen.findViewById(R.id.future_tab).performClick();
		// future_tab opens the profile, whose device row starts my device.
		host.follow().findViewById(R.id.profile_row_device).performClick();
		MyDeviceActivity my = (MyDeviceActivity) host.follow();
		// replies to sets are routed by the last command sent: let my device send its first identifies
		// (on binding and on its first state check) before setting anything
		host.waitFor(() -> Collections.frequency(bike.received, 1) == 3 && bike.received.contains(54));
		return my;
	}

	/**
	 * Casts to TextView, so any other view throws ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Depth-first, parent before children, returning the first view of the class or null; if the
	 * root matches, the root itself is returned.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Types into the first EditText of the latest dialog; a dialog without one leaves edit null
	 * and setText throws.
	 */
	private static EditText input(String value) {
		EditText edit = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		edit.setText(value);
		return edit;
	}

	/**
	 * Assumes the latest dialog is an AlertDialog; idling the main looper runs whatever its
	 * positive button posted before the test checks results.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myDeviceShowsTheBikeAndSetsItsWheelAutoPowerOffAndPowersItOff() {
		MyDeviceActivity my = openMyDevice();
		// The wait covers the values the screen reads from the bike after opening, with 2096 mm as
		// the starting wheel size.
		host.waitFor(() -> text(my.findViewById(R.id.deviceInfoText)).equals("2096 mm")
				&& text(my.findViewById(R.id.deviceTimeText)).length() > 0
				&& text(my.findViewById(R.id.auto_poweroff_value)).contains("2"));
		assertEquals("JW610", text(my.findViewById(R.id.modelText)));
		assertEquals("V1.2", text(my.findViewById(R.id.visionText)));
		assertEquals(bike.name, text(my.findViewById(R.id.deviceNameText)));
		assertEquals(Bike.ADDRESS, text(my.findViewById(R.id.deviceAddressText)));

		// wheel: a size outside 935-2326 mm is refused, one inside is stored on the bike
		my.findViewById(R.id.btn_my_device_circumference).performClick();
		// 3000 mm lies outside the allowed range, so the confirm ends only in the toast.
		input("3000");
		confirm();
		assertEquals("请按照轮径范围来输入", ShadowToast.getTextOfLatestToast());
		my.findViewById(R.id.btn_my_device_circumference).performClick();
		input("2100");
		confirm();
		// The text begins with the new size once the bike holds 2100.
		host.waitFor(() -> bike.circumference == 2100 && text(my.findViewById(R.id.deviceInfoText)).startsWith("2100"));

		// auto power off: confirmed unturned keeps the shown choice; turned to 3 minutes sets 180 s
		my.findViewById(R.id.auto_poweroff_row).performClick();
		host.follow();
		confirm();
		// lastIndexOf(55) > 0 needs 55 at some position after the first in the received list, so
		// the unturned confirm did send the choice.
		host.waitFor(() -> bike.received.lastIndexOf(55) > 0);
		host.follow();
		// 120 s is the two-minute choice that was already shown.
		assertEquals(120, bike.autoOffDelay);
		my.findViewById(R.id.auto_poweroff_row).performClick();
		host.follow();
		// Item 3 is picked on the wheel widget itself instead of by touch.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).setCurrentItem(3);
		confirm();
		host.waitFor(() -> bike.autoOffDelay == 180 && text(my.findViewById(R.id.auto_poweroff_value)).contains("3"));

		// power off
		my.findViewById(R.id.unbindRow).performClick();
		// Confirming the unbind row's dialog powers the bike off, and the power-off toast must
		// have been shown.
		confirm();
		host.waitFor(() -> !bike.on);
		assertTrue(ShadowToast.showedToast(my.getString(R.string.power_off_result_ok)));
	}

	/** Removing the owner asks for the password again, unpairs on the server, tells the bike and clears the phone. */
	@Test
	public void removingTheOwnerNeedsThePasswordAndUnpairsEverywhere() {
		MyDeviceActivity my = openMyDevice();
		String login = PreferenceUtils.getString(host.app, "user_name");
		// The server account's own deviceInfo array, so later size checks see the server's changes
		// directly.
		JSONArray devices = Host.server().accounts.get(login).getJSONArray("deviceInfo");
		host.waitFor(() -> devices.size() == 1);
		// The wrong password goes first, so the refusal is checked before the right one removes
		// the owner.
		for (String password : new String[] { "wrong1", "secret1" }) {
			my.findViewById(R.id.ownerRow).performClick();
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			// The choice dialog's confirm is clicked by its visible text.
			clickText(dialog, my.getString(R.string.common_confirm));
			// follow moves to the password step that the confirm opened.
			host.follow();
			input(password);
			confirm();
			if (password.equals("wrong1")) {
				host.waitFor(() -> ShadowToast.showedToast("密码不正确"));
				assertEquals(1, devices.size());
			}
		}
		// Success closes my device and clears the bike's owner; then the server and phone are
		// checked for empty values.
		host.waitFor(() -> my.isFinishing() && bike.ownerId == 0);
		assertTrue(devices.isEmpty());
		assertEquals("", CommonUtils.getSecurityCodeStr(host.app));
		assertEquals("", CommonUtils.getDeviceAddress(host.app));
	}

	/**
	 * Clicks every TextView whose text equals this exactly, recursing into all children; it does
	 * not stop at the first match and does nothing when none matches.
	 */
	private static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(text(v))) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	/** The developer screens, on their own intents: a tyre from the table my device fetched, and a key-lock code. */
	@Test
	public void setWheelAndSetKeyLockStoreTheValuesOnTheBike() {
		openMyDevice();
		// my device fetches the wheel table into the files dir, and the wheel screen picks from
		// it, so the test waits for the file first.
		host.waitFor(() -> new File(host.app.getFilesDir(), "wheel_data_file.ini").exists());
		Activity wheel = host.launch(new Intent(host.app, SetWheelActivity.class));
		wheel.findViewById(R.id.setWheelBtn).performClick();
		// Item 2 of that table must be 37-590 at 2068 mm, as the wait below expects.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).setCurrentItem(2);
		confirm();
		host.waitFor(() -> bike.circumference == 2068 && text(wheel.findViewById(R.id.wheelText)).equals("37-590"));

		Activity lock = host.launch(new Intent(host.app, SetKeyLockPasswordActivity.class));
		((CheckBox) lock.findViewById(R.id.lock)).setChecked(true);
		lock.findViewById(R.id.setLockPasswordBtn).performClick();
		// The first LinearLayout found may be an outer one, so the digit row is taken as the
		// parent of its first WheelView.
		ViewGroup digits = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LinearLayout.class);
		digits = (ViewGroup) find(digits, WheelView.class).getParent();
		// Six digit wheels get items 3, 2, 1, 0, 3, 2 from 3 − i % 4; item n shows digit n + 1,
		// giving 432143.
		for (int i = 0; i < 6; i++) {
			((WheelView) digits.getChildAt(i)).setCurrentItem(3 - i % 4);
		}
		confirm();
		// The bike must hold both the code and the open lock flag, and the screen must show the
		// code.
		host.waitFor(() -> "432143".equals(bike.keylockPwd) && bike.keylockOpen == 1
				&& text(lock.findViewById(R.id.lockPasswordText)).equals("432143"));
	}
}
