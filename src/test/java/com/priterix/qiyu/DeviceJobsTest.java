/*
 * Drives the app end to end against a simulated bike (Bike) through the Host harness, which starts
 * screens, follows the activities they start and polls with waitFor. Each test builds its own
 * phone login and bike. ownedBike and becomeOwner are the two ways a test reaches an owned,
 * connected bike. serviceGoesAway fakes the system dropping a bound service by calling the
 * screen's own connection object. Assertions read three sides: the bike's fields and received
 * commands, the phone's preferences and database, and the test server's accounts and downloads.
 */
package com.priterix.qiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.activity.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.priterix.qiyu.activity.device.DeviceActivity;
import com.priterix.qiyu.activity.device.ScanActivity;
import com.priterix.qiyu.activity.device.ScanRegisterActivity;
import com.priterix.qiyu.activity.device.UploadDialogActivity;
import com.priterix.qiyu.activity.device.VersionInfoActivity;
import com.priterix.qiyu.activity.user.MyDeviceActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.task.MergeActivityRecordTask;
import com.priterix.qiyu.task.UploadActivityRecordTask;
import com.priterix.qiyu.host.Bike;
import com.priterix.qiyu.host.Host;
import com.zbar.lib.CaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Device jobs: find, pair and set up the bike, and sync its rides (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	/**
	 * Covers the first connection from the home tab, then a second scan while already connected;
	 * that rescan must not list the connected bike twice.
	 */
	@Test
	public void scanListsTheBikeAndTappingItConnectsAndLogsTheOwnerIn() {
		Host host = Host.startLoggedIn();
		MainActivity main = (MainActivity) host.screen;
		Bike bike = host.phone.bike;
		// Making the logged-in user the bike's owner before scanning lets tapping the bike end in
		// an owner login, which the test waits for.
		bike.ownerId = CommonUtils.getLoginId(host.app);
		// The code goes in under both keys, as string and as integer, before the scan screen
		// opens.
		PreferenceUtils.save(host.app, "scan_success_code_string", "123456");
		PreferenceUtils.save(host.app, "scan_success_code_integer", 123456);
		host.screen.findViewById(R.id.bt_bluetooth).performClick();
		ScanActivity scan = (ScanActivity) host.follow();
		ListView list = (ListView) scan.findViewById(R.id.lv_list_scanact);
		// Rows appear asynchronously as the simulated bike is found; waitFor polls until exactly
		// one row exists.
		host.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		host.waitFor(() -> bike.ownerIn);
		// Once the owner is in, the scan screen closes and the bike's address is stored on the
		// phone.
		assertTrue(scan.isFinishing());
		assertEquals(Bike.ADDRESS, CommonUtils.getDeviceAddress(host.app));
		// Three seconds of main-looper time let the home screen's icon poll see the connection and
		// switch to the connected drawable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ImageButton state = (ImageButton) main.findViewById(R.id.bt_bluetooth);
		assertEquals(R.drawable.device_state, shadowOf(state.getDrawable()).getCreatedFromResId());
		// a rescan while connected lists the bike once when it stops
		state.performClick();
		ScanActivity again = (ScanActivity) host.follow();
		again.findViewById(R.id.btn_start_scanact).performClick();
		host.follow();
		// 31 s of looper time let the rescan run until it stops by itself; a count of 1 shows the
		// connected bike was not added again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(1, ((ListView) again.findViewById(R.id.lv_list_scanact)).getAdapter().getCount());
	}

	/** A scan closed before any bike connects stops polling for the connection. */
	@Test
	public void closingTheScanStopsItsTicks() throws Exception {
		Host host = Host.startLoggedIn();
		PreferenceUtils.save(host.app, "scan_success_code_string", "123456");
		host.screen.findViewById(R.id.bt_bluetooth).performClick();
		ScanActivity scan = (ScanActivity) host.follow();
		scan.findViewById(R.id.iv_close_scanact).performClick();
		host.follow();
		// tickHandler is private, so reflection reads it; the check is that no message with what
		// -1 is still queued after the close.
		Field ticks = ScanActivity.class.getDeclaredField("tickHandler");
		ticks.setAccessible(true);
		Thread.sleep(700);
		assertFalse(((Handler) ticks.get(scan)).hasMessages(-1));
	}

	/** As the system tells a screen whose bound service has gone away. */
	private static void serviceGoesAway(Activity screen) throws Exception {
		// Looks up serviceConnection on the screen's own class only, not its superclasses, and
		// calls onServiceDisconnected with a null name; a screen without that field throws
		// NoSuchFieldException.
		Field conn = screen.getClass().getDeclaredField("serviceConnection");
		conn.setAccessible(true);
		((ServiceConnection) conn.get(screen)).onServiceDisconnected(null);
	}

	/** Back on the owner scan after its service went away just closes it. */
	@Test
	public void backOnTheOwnerScanAfterItsServiceWentAwayClosesIt() throws Exception {
		Host host = Host.phone();
		// The owner scan is opened directly with an Intent, not reached through the UI.
		Activity scan = host.launch(new Intent(host.app, ScanRegisterActivity.class));
		serviceGoesAway(scan);
		// Back is sent as a key-down event right after the disconnect, while the screen has no
		// service to talk to.
		scan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scan.isFinishing());
	}

	/** Home tab without a bike → my device → scan → connect → the scanner reads the code. */
	private static MyDeviceActivity becomeOwner(Host host, String scanned) {
		host.screen.findViewById(R.id.bt_bluetooth).performClick();
		// With no stored bike, the home tab's bluetooth button asks first; confirming leads to my
		// device.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MyDeviceActivity myDevice = (MyDeviceActivity) host.follow();
		myDevice.findViewById(R.id.scan_btn).performClick();
		Activity scan = host.follow();
		ListView list = (ListView) scan.findViewById(R.id.lv_list_scanact);
		// The simulated bike appears in the scan list asynchronously.
		host.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		View next = scan.findViewById(R.id.btn_select_set);
		// The select button only turns visible after the tapped bike is handled, so the test waits
		// before clicking it.
		host.waitFor(() -> next.getVisibility() == View.VISIBLE);
		next.performClick();
		// No scanner runs: the camera intent the app started is taken and launched with the code
		// in its result extra, as if the code had been read.
		Intent camera = shadowOf(host.app).getNextStartedActivity();
		host.launch(camera.putExtra(CaptureActivity.EXTRA_RESULT, scanned));
		// host.screen is set back to my device so the caller's later steps act on it.
		host.screen = myDevice;
		return myDevice;
	}

	@Test
	public void scanningTheBikesCodeMakesTheUserItsOwnerOnBikeAndServer() {
		Host host = Host.startLoggedIn();
		Bike bike = host.phone.bike;
		int me = CommonUtils.getLoginId(host.app);
		// This code matches the simulated bike's, so the bike takes this user as owner and logs
		// them in.
		becomeOwner(host, "123456");
		host.waitFor(() -> bike.ownerId == me && bike.ownerIn);
		// The server keeps accounts by user name; the pairing appears as a single deviceInfo entry
		// that carries the scanned code.
		JSONObject user = Host.server().accounts.get(PreferenceUtils.getString(host.app, "user_name"));
		host.waitFor(() -> user.getJSONArray("deviceInfo").size() == 1);
		assertEquals("123456", user.getJSONArray("deviceInfo").getJSONObject(0).getString("securityCode"));
	}

	@Test
	public void aWrongSecurityCodeIsRefusedWithTheBikesError() {
		Host host = Host.startLoggedIn();
		// A code unlike the bike's makes it answer with its error, which the app shows in an alert
		// dialog.
		becomeOwner(host, "654321");
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("安全码错误"));
		// The refusal leaves both sides unpaired: no owner on the bike and an empty stored code on
		// the phone.
		assertEquals(0, host.phone.bike.ownerId);
		assertEquals("", CommonUtils.getSecurityCodeStr(host.app));
	}

	/** A logged-in owner of the bike with its code and address stored, as after pairing. */
	private static Bike ownedBike() {
		Bike bike = new Bike();
		// The login is stored before the bike's owner is read, because getLoginId reads the stored
		// login; it stays valid for 20 days, counted in ms.
		Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
		Context app = RuntimeEnvironment.getApplication();
		bike.ownerId = CommonUtils.getLoginId(app);
		// saveCode puts the code, address and name on the phone as pairing would, so Host.start
		// finds a bike to connect to.
		CommonUtils.saveCode(app, 123456, Bike.ADDRESS, bike.name);
		return bike;
	}

	/** A stored bike and code: the app connects by itself at start, logs the owner in and sets the bike's clock. */
	@Test
	public void startConnectsToTheStoredBikeAndSetsItsClock() {
		Bike bike = ownedBike();
		Host host = Host.start(bike);
		// The received list must also hold 10, so the offset is read only after that command has
		// arrived.
		host.waitFor(() -> bike.ownerIn && bike.received.contains(10));
		// A margin under 5 either way allows for the time between the phone reading its clock and
		// the bike applying it.
		assertTrue(Math.abs(bike.clockOffset) < 5);
	}

	/** A link the bike drops by itself is connected again, and the owner logged in again. */
	@Test
	public void aDroppedLinkIsConnectedAgain() {
		Bike bike = ownedBike();
		Host host = Host.start(bike);
		host.waitFor(() -> bike.ownerIn);
		// disconnect clears ownerIn at once, so the next wait passes only after a fresh connection
		// and a new owner login.
		bike.disconnect();
		assertFalse(bike.ownerIn);
		host.waitFor(() -> bike.ownerIn);
	}

	/** Owner replies that arrive after the service went away still store the code, with the stored bike. */
	@Test
	public void ownerRepliesAfterTheServiceWentAwayStoreTheCode() throws Exception {
		Bike bike = ownedBike();
		Host host = Host.start(bike);
		host.waitFor(() -> bike.ownerIn);
		MainActivity main = (MainActivity) host.screen;
		// With the connection dropped, the screen has no service when the replies below are
		// broadcast.
		serviceGoesAway(main);
		AddOwnerDto owner = new AddOwnerDto();
		owner.setSecurityCode(654321);
		// ownerDto is the pending owner request; giving it a code different from the one ownedBike
		// stored proves the stored code comes from this object.
		Field dto = MainActivity.class.getDeclaredField("ownerDto");
		dto.setAccessible(true);
		dto.set(main, owner);
		for (String action : new String[] { "ADD_OWNER_REQ_INTENTFILTER", "OWNER_IN_REQ_INTENTFILTER" }) {
			// Clearing before each broadcast means each assertion can only pass if that broadcast
			// stored the code again.
			CommonUtils.clearnCode(host.app);
			host.app.sendBroadcast(new Intent(action));
			// Idling the main looper delivers the broadcast to its receiver before the assertions
			// run.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("654321", CommonUtils.getSecurityCodeStr(host.app));
			assertEquals(Bike.ADDRESS, CommonUtils.getDeviceAddress(host.app));
		}
	}

	/** The bike's recorded ride comes over in batches, with progress on the home tab, and is merged and uploaded. */
	@Test
	public void ridePointsAreSyncedIntoARideRecordAndUploaded() throws Exception {
		Bike bike = ownedBike();
		// The ride starts two hours ago, 2 × 3600 s back in epoch seconds, and holds 30 points.
		bike.ride(System.currentTimeMillis() / 1000 - 2 * 3600, 30, 10, 18f);
		Host host = Host.start(bike);
		TextView progress = (TextView) host.screen.findViewById(R.id.sync_progress_text);
		// The progress text shows while batches arrive and hides after the last; the bike's points
		// list empties as they are read.
		host.waitFor(() -> progress.getVisibility() == View.VISIBLE);
		host.waitFor(() -> bike.points.isEmpty() && progress.getVisibility() == View.GONE);
		assertEquals(host.app.getString(R.string.add_ride_point_success), ShadowToast.getTextOfLatestToast());
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		// One RecordSpeed row for each point and a single ActivityId for the whole ride.
		assertEquals(30, db.findAll(RecordSpeed.class).size());
		assertEquals(1, db.findAll(ActivityId.class).size());
		CyclingService svc = host.phone.cyclingService();
		// Merge and upload are run directly on this thread, merge first so that upload has a
		// record to send.
		new MergeActivityRecordTask(svc, db).run();
		new UploadActivityRecordTask(svc, db).run();
		// waitFor takes a boolean supplier, so the checked DbException is rethrown unchecked.
		host.waitFor(() -> {
			try {
				List<ActivityCyclingRecord> records = db.findAll(ActivityCyclingRecord.class);
				return records.size() == 1 && records.get(0).isUploadServer();
			} catch (DbException e) {
				throw new IllegalStateException(e);
			}
		});
		// 290 s fits 30 points 10 s apart: 29 gaps × 10 s = 290.
		assertEquals(290, (int) db.findAll(ActivityCyclingRecord.class).get(0).getTime());
	}

	/** A ride that starts between two of the day's rides ends just before the later one. */
	@Test
	public void aRideStartedBetweenTwoOfTheDaysRidesEndsBeforeTheLaterOne() throws Exception {
		Bike bike = ownedBike();
		// Yesterday, with minutes, seconds and milliseconds zeroed so the hours set below are
		// exact.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		DbUtils db = DatabaseHelper.getDbUtils(RuntimeEnvironment.getApplication());
		// Two stored rides, 8:00–9:00 and 12:00–13:00, each ending 3600 × 1000 ms after its start.
		for (int hour : new int[] { 8, 12 }) {
			ActivityId ride = new ActivityId();
			ride.setActivityId("ride" + hour);
			day.set(Calendar.HOUR_OF_DAY, hour);
			ride.setStartTime(day.getTime());
			ride.setEndTime(new Date(day.getTimeInMillis() + 3600 * 1000));
			db.save(ride);
		}
		day.set(Calendar.HOUR_OF_DAY, 10);
		// The bike's three-point ride starts at 10:00, between the two stored rides.
		bike.ride(day.getTimeInMillis() / 1000, 3, 10, 18f);
		Host host = Host.start(bike);
		host.waitFor(() -> bike.points.isEmpty());
		ActivityId ride = db.findFirst(Selector.from(ActivityId.class).where("startTime", "=", day.getTime()));
		// Expected end: 10:00 + 2 h − 1 s = 11:59:59, one second before the 12:00 ride starts.
		assertEquals(day.getTimeInMillis() + 2 * 3600 * 1000 - 1000, ride.getEndTime().getTime());
	}

	/** After a sync the app keeps asking the bike for its ride info: the day's max speed reaches the home tab. */
	@Test
	public void theBikesMaxSpeedReachesTheHomeTab() {
		Bike bike = ownedBike();
		// The ride started 600 s ago; 27.5 is the speed the home tab text must begin with.
		bike.ride(System.currentTimeMillis() / 1000 - 600, 3, 10, 27.5f);
		Host host = Host.start(bike);
		TextView maxSpeed = (TextView) host.screen.findViewById(R.id.max_speed_text);
		// The wait needs both 59 among the received commands and the text, so it passes only once
		// the bike has been asked again after the sync.
		host.waitFor(() -> bike.received.contains(59) && maxSpeed.getText().toString().startsWith("27.5"));
	}

	/** About: the version; the app check offers the server's update, whose APK is downloaded; firmware and Bluetooth checks too. */
	@Test
	public void aboutChecksVersionsAndDownloadsTheOfferedUpdate() {
		Host host = Host.startLoggedIn();
		// future_tab opens the profile tab, and its about row opens the about screen.
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow().findViewById(R.id.profile_row_about).performClick();
		Activity about = host.follow();
		assertEquals("Version 1.0.1", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		List<String> downloads = Host.server().downloads;
		// Downloads are counted from the size before the click, since the server's list may
		// already hold entries.
		int before = downloads.size();
		about.findViewById(R.id.updateResource).performClick();
		host.waitForScreen(UploadDialogActivity.class);
		// Confirming the update dialog starts the APK download, seen as one more download on the
		// server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitFor(() -> downloads.size() == before + 1);
		for (int button : new int[] { R.id.scmTestBtn, R.id.bluetoothTestBtn }) {
			about.findViewById(button).performClick();
			// host.screen is set back to about before each wait, because the previous wait left it
			// on a version screen.
			host.screen = about;
			host.waitForScreen(VersionInfoActivity.class);
		}
		// After the loop host.screen is the Bluetooth version screen; its download button adds the
		// second download.
		host.screen.findViewById(R.id.downloadBtn).performClick();
		host.waitFor(() -> downloads.size() == before + 2);
		about.findViewById(R.id.left_btn).performClick();
		host.follow();
		// After leaving about, no receiver whose class is named CheckFinishReceiver may still be
		// registered.
		assertTrue(shadowOf(host.app).getRegisteredReceivers().stream()
				.noneMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("CheckFinishReceiver")));
	}

	/** The debug page, on its own intent: identify shows the bike's model, version and serial. */
	@Test
	public void debugPageIdentifiesTheBike() {
		Bike bike = ownedBike();
		Host host = Host.start(bike);
		host.waitFor(() -> bike.ownerIn);
		// The debug screen is opened on its own intent, only after the owner login.
		Activity debug = host.launch(new Intent(host.app, DeviceActivity.class));
		debug.findViewById(R.id.startPairBtn).performClick();
		// Identify fills the detail fields; D is awaited, then A and B are checked.
		host.waitFor(() -> "610001".equals(((TextView) debug.findViewById(R.id.detailTextD)).getText().toString()));
		assertEquals("1", ((TextView) debug.findViewById(R.id.detailTextA)).getText().toString());
		assertEquals("12", ((TextView) debug.findViewById(R.id.detailTextB)).getText().toString());
	}
}
