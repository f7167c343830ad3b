/*
 * Tests the free ride, the target ride and the lock layer, and shares small helpers with the other
 * riding test classes. These helpers feed GPS fixes, accept dialogs, return to a parent screen and
 * send raw touches. Every test starts from Host.startLoggedIn on the home screen and follows each
 * click to the screen it opens. Ride data lands in the xUtils database, and the tests query it by
 * the ride's activityId.
 */
package com.priterix.qiyu.activity.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.custom.RoundProgressBar;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.LatLngDian;
import com.priterix.qiyu.host.Bike;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.record.RecordJobsTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Riding jobs (issue 15): free ride, target ride, lock layer. */
@RunWith(RobolectricTestRunner.class)
public class RidingJobsTest {

	/** Fixes a few seconds apart, going north. */
	static void ride(Host host, int points) {
		// Fix i lies i × 0.001 degrees north of 31.2304, so three points end at 31.2334, with
		// longitude held at 121.4737. The 3-second idle before each fix spaces the fixes in time.
		for (int i = 1; i <= points; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			host.fix(31.2304 + i * 0.001, 121.4737, "上海市", "上海市", "黄浦区");
			host.follow();
		}
	}

	static void confirm() {
		// A dialog must already be showing, because this accepts the newest one. It must therefore
		// come after the click that opened that dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Back on the screen that started the finished one (the host hands it the result). */
	static Activity back(Host host, Activity parent) {
		// Pointing the host at the parent lets follow hand it the finished screen's result and
		// return whatever comes next.
		host.screen = parent;
		return host.follow();
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, and the event is dispatched
		// straight to the view.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static StartRidingActivity startFreeRide(Host host) {
		host.screen.findViewById(R.id.bt_ride).performClick();
		return (StartRidingActivity) host.follow();
	}

	@Test
	public void freeRideSavesTrackAndRecordThenOpensResult() throws Exception {
		Host host = Host.startLoggedIn();
		Activity main = host.screen;
		StartRidingActivity ride = startFreeRide(host);
		ride(host, 3);
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		// One LatLngDian row is stored per fix, tied to the ride's activityId.
		assertEquals(3, db.findAll(Selector.from(LatLngDian.class).where("activityId", "=", ride.activityId)).size());
		ride.findViewById(R.id.start_riding_finish).performClick();
		confirm();
		assertTrue(host.follow() instanceof StartRidingResultActivity);
		assertEquals(ride.activityId, host.screen.getIntent().getStringExtra("activityid"));
		assertNotNull(db.findById(ActivityCyclingRecord.class, ride.activityId));
		// leaving the result screen ends the ride flow: the home tab and the tab bar, and a new ride
		host.screen.findViewById(R.id.record_title_back).performClick();
		host.follow();
		assertTrue(main.findViewById(R.id.layout_bottom_bar).isShown());
		RecordJobsTest.shown(main.getWindow().getDecorView(), R.id.bt_ride).performClick();
		assertTrue(host.follow() instanceof StartRidingActivity);
		// A different instance shows the finished ride screen is not reused.
		assertTrue(host.screen != ride);
	}

	@Test
	public void freeRideWithTooFewPointsEndsWithoutRecord() throws Exception {
		Host host = Host.startLoggedIn();
		StartRidingActivity ride = startFreeRide(host);
		ride(host, 2);
		ride.findViewById(R.id.start_riding_finish).performClick();
		// Two fixes are too few, so the dialog from the finish click carries the too-few-points
		// message.
		assertEquals(host.app.getString(R.string.finish_2_few_points),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		host.follow();
		assertTrue(ride.isFinishing());
		// No new screen opens: the ride screen only finishes, and no summary record is saved for
		// it.
		assertTrue(host.screen == ride);
		assertNull(DatabaseHelper.getDbUtils(host.app).findById(ActivityCyclingRecord.class, ride.activityId));
	}

	@Test
	public void targetRideShowsProgressTellsTheBikeToStopAndOpensResult() throws Exception {
		Host host = Host.startLoggedIn();
		Bike bike = host.phone.bike;
		// Binds the simulated bike to the logged-in user and saves its code before the picker
		// waits for its service to report the bike connected.
		bike.ownerId = CommonUtils.getLoginId(host.app);
		CommonUtils.saveCode(host.app, bike.securityCode, Bike.ADDRESS, bike.name);
		Activity main = host.screen;
		main.findViewById(R.id.bt_target).performClick();
		Activity target = host.follow();
		target.findViewById(R.id.set_by_mileage).performClick();
		RidingTargetMileageActivity picker = (RidingTargetMileageActivity) host.follow();
		host.waitFor(() -> picker.cyclingService != null && picker.cyclingService.getBlueDeviceState());
		// a zero target is refused
		picker.findViewById(R.id.btn_conform).performClick();
		assertEquals(host.app.getString(R.string.select_target), ShadowToast.getTextOfLatestToast());
		assertTrue(!picker.isFinishing());
		// 1 km on the ones wheel
		View ones = picker.findViewById(R.id.wheelMinute1);
		// One row height moves the wheel one step. The max keeps the drag at least one pixel long
		// if the child has no height yet.
		int h = Math.max(1, ((android.view.ViewGroup) ones).getChildAt(0).getHeight());
		touch(ones, MotionEvent.ACTION_DOWN, 5, 200);
		touch(ones, MotionEvent.ACTION_MOVE, 5, 200 - h);
		touch(ones, MotionEvent.ACTION_UP, 5, 200 - h);
		picker.findViewById(R.id.btn_conform).performClick();
		assertTrue(picker.isFinishing());
		RidingTargetEndActivity ride = (RidingTargetEndActivity) back(host, target);
		RoundProgressBar progress = (RoundProgressBar) ride.findViewById(R.id.rp_progress);
		// The 1 km picked on the wheel becomes a ring maximum of 1000.
		assertEquals(1000, progress.max);
		// Volume keys are not consumed by the ride screen during a target ride.
		assertFalse(ride.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		ride(host, 3);
		// Three fixes 0.001 degrees of latitude apart give at least two gaps of about 111 m each,
		// which is past 200 of the 1000.
		assertTrue(progress.getProgress() > 200);
		ride.findViewById(R.id.rp_progress).performClick();
		confirm();
		host.waitForScreen(StartRidingResultActivity.class);
		// Ending the target ride sends 21 to the bike, and the record keeps the target as type
		// mileage with value 1000.
		assertTrue(bike.received.contains(21));
		ActivityCyclingRecord record = DatabaseHelper.getDbUtils(host.app).findById(ActivityCyclingRecord.class, ride.activityId);
		assertEquals("mileage", record.getTargetType());
		assertEquals(1000, record.getTargetData());
		// a max of 0, which the ring accepts, still draws
		progress.setMax(0);
		// Passes as long as drawing with a zero maximum does not throw.
		progress.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void lockLayerClosesWhenSlidToTheEnd() {
		Host host = Host.startLoggedIn();
		StartRidingActivity ride = startFreeRide(host);
		ride.findViewById(R.id.start_riding_layer).performClick();
		ShowLayerActivity layer = (ShowLayerActivity) host.follow();
		View slider = layer.findViewById(R.id.slider_content);
		View handle = ((android.view.ViewGroup) slider).getChildAt(0);
		// All touches run along the handle's vertical centre.
		float y = handle.getTop() + handle.getHeight() / 2f;
		// a short slide springs back and keeps the layer
		touch(slider, MotionEvent.ACTION_DOWN, handle.getLeft() + 1, y);
		// Dragging only 5 pixels past the handle's right edge is a short slide.
		touch(slider, MotionEvent.ACTION_MOVE, handle.getRight() + 5, y);
		touch(slider, MotionEvent.ACTION_UP, handle.getRight() + 5, y);
		host.follow();
		assertTrue(!layer.isFinishing());
		touch(slider, MotionEvent.ACTION_DOWN, handle.getLeft() + 1, y);
		// Dragging to the slider's full width reaches the end, which finishes the layer.
		touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth(), y);
		touch(slider, MotionEvent.ACTION_UP, slider.getWidth(), y);
		host.follow();
		assertTrue(layer.isFinishing());
	}
}
