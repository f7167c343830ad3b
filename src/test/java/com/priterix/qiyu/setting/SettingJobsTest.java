/*
 * Tests the profile tab's settings, feedback, alarm record and phone remind screens, together with
 * CyclingService's timers. Screens are opened through the ProfileJobsTest helpers, and a simulated
 * Bike records what the app sends it over the connection. Timer tasks are read from the service's
 * declared fields by reflection and run directly, without waiting for their schedule. State is
 * shared through Host, PreferenceUtils and the app database, so each check reads the place the
 * code under test writes to.
 */
package com.priterix.qiyu.setting;

import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.open;
import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.openProfile;
import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.device.AboutActivity;
import com.priterix.qiyu.activity.user.LoginWithoutUserNameActivity;
import com.priterix.qiyu.activity.user.ResetPwdActivity;
import com.priterix.qiyu.alarmrecord.AlarmRecordActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.AlarmRecord;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.host.Bike;
import com.priterix.qiyu.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.TimerTask;
import java.util.UUID;

/** The profile tab's settings, feedback, alarm records and phone remind screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private static void confirm(Host host) {
		// Presses the positive button of the newest alert dialog, then lets Host follow whatever
		// the choice led to.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
	}

	@Test
	public void settingsClearCacheOpenPasswordAndAboutThenLogOut() throws Exception {
		Host host = openProfile();
		Activity main = host.screen;
		FileOutputStream out = new FileOutputStream(new File(host.app.getCacheDir(), "img.cache"));
		// 3 × 1024 bytes is exactly 3 KB, which the settings screen shows as "3.00KB" and, after
		// clearing, as "0KB".
		out.write(new byte[3 * 1024]);
		out.close();
		SettingActivity settings = (SettingActivity) open(host, R.id.profile_row_setting);
		assertEquals("3.00KB", text(settings, R.id.settings_cache_num_tv));
		settings.findViewById(R.id.settings_clear_cache_ll).performClick();
		confirm(host);
		assertEquals("0KB", text(settings, R.id.settings_cache_num_tv));

		assertTrue(open(host, R.id.settings_reset_pwd) instanceof ResetPwdActivity);
		host.screen.onBackPressed();
		// Back from reset password, Host must be pointed at settings again, because the menu click
		// is made on that screen.
		host.screen = settings;
		shadowOf(settings).clickMenuItem(Menu.FIRST);
		assertTrue(host.follow() instanceof AboutActivity);

		// Opening About finishes the settings screen, so the later back press returns straight to
		// main.
		assertTrue(settings.isFinishing());
		host.screen.onBackPressed();

		host.screen = main;
		open(host, R.id.profile_row_setting).findViewById(R.id.settings_logout).performClick();
		confirm(host);
		assertTrue(host.screen instanceof LoginWithoutUserNameActivity);
		assertEquals("", PreferenceUtils.getString(host.app, "login_success_token"));
	}

	@Test
	public void thirdPartyLoginHasNoPasswordChange() {
		// The login expires 20 days ahead: 20 × 24 × 60 × 60 × 1000 = 1,728,000,000 ms, computed
		// as a long because of 20L.
		Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
		// The login way is saved before start so the settings screen reads it when built.
		PreferenceUtils.save(RuntimeEnvironment.getApplication(), "login_way", "2");
		Host host = Host.start();
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow();
		assertEquals(View.GONE, open(host, R.id.profile_row_setting).findViewById(R.id.settings_reset_pwd).getVisibility());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		Host host = openProfile();
		Activity feedback = open(host, R.id.profile_row_suggestion);
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals(host.app.getString(R.string.content_no_null), ShadowToast.getTextOfLatestToast());
		// Feedback posts from earlier tests are counted first, so the new post is the one at index
		// before.
		int before = Host.server().received("v1/info/feedback").size();
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("刹车提示音太小");
		feedback.findViewById(R.id.feedback_submit).performClick();
		host.waitFor(() -> feedback.isFinishing());
		assertEquals(before + 1, Host.server().received("v1/info/feedback").size());
		assertEquals("刹车提示音太小", Host.server().received("v1/info/feedback").get(before).getString("feedBackData"));
		assertEquals(host.app.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmRecordsListedAndDeleted() throws Exception {
		Host host = openProfile();
		AlarmRecordActivity alarms = (AlarmRecordActivity) open(host, R.id.profile_row_alarm);
		ListView list = (ListView) alarms.findViewById(R.id.record_list);
		// openProfile is expected to have left two alarm records, and deleting through a row's
		// remove button updates both the adapter and the database.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.record_remove).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DatabaseHelper.getDbUtils(host.app).findAll(AlarmRecord.class).size());
	}

	/** The app started with a logged-in owner of the bike, on the profile tab. */
	private static Host startOwning(Bike bike) {
		Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
		Context app = RuntimeEnvironment.getApplication();
		// The bike's owner id is set to the login id before start, and its code, address and name
		// are saved, so the app can reach this bike at start.
		bike.ownerId = CommonUtils.getLoginId(app);
		CommonUtils.saveCode(app, bike.securityCode, Bike.ADDRESS, bike.name);
		Host host = Host.start(bike);
		// The tests act only after the bike reports the owner present.
		host.waitFor(() -> bike.ownerIn);
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow();
		return host;
	}

	@Test
	public void settingsAddsTheUserToTheBike() {
		Bike bike = new Bike();
		Host host = startOwning(bike);
		// The owner is cleared so the later wait only passes once the settings button sends the
		// user to the bike again.
		bike.ownerId = 0;
		open(host, R.id.profile_row_setting).findViewById(R.id.add_user_for_bluetooth).performClick();
		host.waitFor(() -> bike.ownerId == CommonUtils.getLoginId(host.app));
	}

	@Test
	public void phoneRemindReachesTheBikeAndCallsAreReported() {
		Bike bike = new Bike();
		Host host = startOwning(bike);
		Context app = host.app;
		Activity remind = open(host, R.id.profile_row_phone_remind);
		remind.findViewById(R.id.remind_switch_two).performClick();
		// Switch two is refused with a toast until switch one is on.
		assertEquals(host.app.getString(R.string.open_switch_first), ShadowToast.getTextOfLatestToast());
		remind.findViewById(R.id.remind_switch_one).performClick();
		host.waitFor(() -> bike.phoneAlert == 1);

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		host.waitFor(() -> bike.received.contains(24));
		remind.findViewById(R.id.remind_switch_one).performClick();
		host.waitFor(() -> bike.phoneAlert == 0);
	}

	/** What the service's timers find on their next run: module use records and unsent ride speeds. */
	@Test
	public void usageAndSpeedsAreUploadedByTheServiceTimersAndClearedLocally() throws Exception {
		Host host = openProfile();
		// Opening the feedback screen records a module use, which the heartbeat task uploads.
		open(host, R.id.profile_row_suggestion);
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		String ride = UUID.randomUUID().toString();
		// Two unsent speed rows for one random ride id, so the upload body can be found by that
		// id.
		for (int i = 0; i < 2; i++) {
			RecordSpeed speed = new RecordSpeed();
			speed.setActivityId(ride);
			speed.setCreateDate(new Date());
			speed.setSpeed(18.5 + i);
			db.save(speed);
		}
		// The tasks are run at once on the test thread instead of waiting for the timers.
		timerTask(host, "heartbeatTask").run();
		timerTask(host, "speedUploadTask").run();
		host.waitFor(() -> unsentSpeeds(db) == 0 && ModuleUseRepository.findUploadData(host.app).isEmpty());
		// The ride id followed by a comma shows that the speed rows were sent in a comma-joined
		// form.
		assertTrue(Host.server().received("v1/records/speeds").toString().contains("\"" + ride + ","));
		int me = CommonUtils.getLoginId(host.app);
		assertTrue(Host.server().received("v1/module_use").stream().flatMap(b -> b.getJSONArray("data").stream())
				.map(o -> (JSONObject) o).anyMatch(o -> o.getIntValue("userId") == me && o.getIntValue("moduleId") == ModuleType.yijianfankui.ordinal()));
	}

	/** A second start of the service ends the timers of the first. */
	@Test
	public void aSecondServiceStartEndsTheFirstStartsTimers() throws Exception {
		Host host = openProfile();
		String[] names = { "activityUploadTask", "heartbeatTask", "speedUploadTask", "dailyTask" };
		TimerTask[] first = new TimerTask[names.length];
		for (int i = 0; i < names.length; i++) {
			// The first start's tasks are captured before the service is started a second time.
			first[i] = timerTask(host, names[i]);
		}
		host.app.startService(new Intent(host.app, CyclingService.class));
		host.phone.startServices();
		for (TimerTask task : first) {
			// TimerTask.cancel() returns true only if it stopped runs still pending, so false for
			// each task means the second start already cancelled it.
			assertFalse(task.cancel());
		}
	}

	private static int unsentSpeeds(DbUtils db) {
		try {
			// The checked DbException is rethrown unchecked so this can be called inside a waitFor
			// lambda.
			return db.findAll(Selector.from(RecordSpeed.class).where("isUploadServer", "=", false)).size();
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	private static TimerTask timerTask(Host host, String name) throws Exception {
		Field f = CyclingService.class.getDeclaredField(name);
		f.setAccessible(true);
		// Reads the task from the service instance held by host.phone, so it is the live task the
		// timers would run.
		return (TimerTask) f.get(host.phone.cyclingService());
	}
}
