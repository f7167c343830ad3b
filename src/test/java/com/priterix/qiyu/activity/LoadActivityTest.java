/*
 * Each test stores a different login state on a new phone, starts the app with Host.start and
 * checks which screen LoadActivity leads to. The BLE test launches LoadActivity itself on a phone
 * whose package manager reports no BLE. Expiry times are set relative to now: 20 days ahead counts
 * as valid, one day back as expired, and two days ahead as close enough to be renewed.
 */
package com.priterix.qiyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.user.LoginWithoutUserNameActivity;
import com.priterix.qiyu.activity.user.RegisterOrLoginActivity;
import com.priterix.qiyu.fragment.HomeFragment;
import com.priterix.qiyu.guide.GuideActivity;
import com.priterix.qiyu.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: where LoadActivity leads for each stored login, and the refusal without BLE. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	/**
	 * One day in ms as a long, so every multiple below is long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Stores a login for a new phone number with the given expiry in epoch ms.
	 */
	private static void storeLogin(long expires) {
		Host.storeLogin(Host.newPhone(), "secret1", expires);
	}

	@Test
	public void freshInstallOpensGuideThenRegisterOrLogin() {
		// With no stored login the guide comes first.
		Host host = Host.start();
		assertTrue(host.screen instanceof GuideActivity);
		host.screen.findViewById(R.id.guide_start).performClick();
		assertTrue(host.follow() instanceof RegisterOrLoginActivity);
	}

	@Test
	public void validTokenOpensMainWithHomeTab() {
		storeLogin(System.currentTimeMillis() + 20 * DAY);
		Host host = Host.start();
		assertTrue(host.screen instanceof MainActivity);
		assertTrue(((FragmentActivity) host.screen).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof HomeFragment);
	}

	@Test
	public void expiredTokenAsksForPasswordOnly() {
		storeLogin(System.currentTimeMillis() - DAY);
		assertTrue(Host.start().screen instanceof LoginWithoutUserNameActivity);
	}

	@Test
	public void tokenCloseToExpiryIsRenewedByTheLease() {
		// The renewed expiry must pass now + 2 + 20 = now + 22 days, so a token two days from
		// expiry gets a fresh lease, not a small extension.
		long soon = System.currentTimeMillis() + 2 * DAY;
		storeLogin(soon);
		Host host = Host.start();
		Context app = host.app;
		// The expiry is stored as a string of epoch ms, hence parseLong.
		host.waitFor(() -> Long.parseLong(PreferenceUtils.getString(app, "login_success_expires")) > soon + 20 * DAY);
		assertTrue(host.screen instanceof MainActivity);
	}

	@Test
	public void phoneWithoutBleIsRefusedAndTheAppCloses() {
		Host host = Host.phone();
		// BLE is switched off before LoadActivity is launched.
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		host.launch(new Intent(host.app, LoadActivity.class));
		assertEquals(host.app.getString(R.string.not_support_blue_device), ShadowToast.getTextOfLatestToast());
		assertTrue(host.screen.isFinishing());
	}
}
