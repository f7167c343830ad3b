/*
 * Exercises the records tab and the record data behind it. ride() stores a complete ride the way
 * CommonUtils.saveRecord does for the ride screens. Cases then open it through openRow, act on
 * RecordDetailActivity and its map and chart screens, and check the database through DbUtils and
 * the backend through Host.server(). Later cases call CommonUtils and UploadActivityRecordTask
 * directly to cover clean-up of short rides, closing an open ride, skipping a record without a
 * track, and a database upgrade.
 */
package com.priterix.qiyu.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.baidu.RoutePhotoResultRidingJobsTest;
import com.priterix.qiyu.activity.baidu.StartRidingResultActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.db.RoadBook;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.task.UploadActivityRecordTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Issue 16, jobs 1-4: the records tab's detail, rename, delete, share and save as road book. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	/** A finished ride of the logged-in user, stored as the ride screens store it (CommonUtils.saveRecord). */
	public static String ride(Host host, String name, long start, int seconds, int metres) throws Exception {
		// Writes an ActivityId spanning start to start + seconds, plus five track points with
		// speeds 10 to 14. It then hands the record and its track to CommonUtils.saveRecord and
		// returns the activity id all these rows share.
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		int me = CommonUtils.getLoginId(host.app);
		ActivityId aid = new ActivityId();
		aid.setActivityId(UUID.randomUUID().toString());
		aid.setStartTime(new Date(start));
		aid.setEndTime(new Date(start + seconds * 1000L));
		aid.setCreateBy(me);
		aid.setUpdateFlag(true);
		db.save(aid);
		List<RoadBookDto> track = new ArrayList<RoadBookDto>();
		List<RecordSpeedDto> speeds = new ArrayList<RecordSpeedDto>();
		for (int i = 0; i < 5; i++) {
			// Points are spread evenly: for seconds = 1200 they fall 0, 240, 480, 720 and 960 s
			// after start. The 1000L makes the product long before the division by 5.
			Date at = new Date(start + i * 1000L * seconds / 5);
			// Each point moves 0.002 in latitude and longitude, so the last (i = 4) is 31.238,
			// 121.478, the end point set below in longitude;latitude order.
			track.add(new RoadBookDto(31.23 + i * 0.002, 121.47 + i * 0.002, at));
			// Speeds go both into the DTO list for the track row and into separate RecordSpeed
			// rows.
			speeds.add(new RecordSpeedDto(at, 10 + i));
			RecordSpeed s = new RecordSpeed();
			s.setActivityId(aid.getActivityId());
			s.setCreateDate(at);
			s.setSpeed(10 + i);
			db.save(s);
		}
		ActivityCyclingRecord rec = new ActivityCyclingRecord(me, new Date());
		rec.setId(aid.getActivityId());
		rec.setName(name);
		rec.setCyclingStartAt(aid.getStartTime());
		rec.setCyclingEndAt(aid.getEndTime());
		rec.setCyclingStartPoint("121.47;31.23");
		rec.setCyclingEndPoint("121.478;31.238");
		rec.setTime(seconds);
		rec.setMileage(metres);
		// 14 and 12 match the stored speeds' maximum and mean (10 to 14 averages 12).
		rec.setMaxSpeed(14);
		rec.setAvgSpeed(12);
		rec.setCalorie(100);
		CommonUtils.saveRecord(host.app, rec, CommonUtils.createCyclingRecord(rec, me, new Date(), track, speeds), db, aid);
		return aid.getActivityId();
	}

	/** The records tab, and a tap on its row (0: the first day's heading; 1: the newest record). */
	public static Activity openRow(Host host, int row) {
		// Switches to the records tab. The list is looked up among the views on screen because
		// hidden tabs stay in the tree.
		host.screen.findViewById(R.id.travel_tab).performClick();
		host.follow();
		ListView list = (ListView) shown(host.screen.getWindow().getDecorView(), R.id.record_list_view);
		// Records load after the tab shows, so the case waits until the list has more rows than
		// the index.
		host.waitFor(() -> list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
		return host.follow();
	}

	/** The view with the id that is on screen (tabs hide earlier fragments, they stay in the tree). */
	public static View shown(View v, int id) {
		// Searches depth-first. A view counts only if it has the id and isShown(), which also
		// needs visible ancestors. The first match in child order is returned, or null if there is
		// none.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void doubleTap(View v) {
		// Two taps at (5,5), each held 50 ms, the second starting 120 ms after the first. The map
		// and chart views are expected to take this as a double tap and open their full screens.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 170, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ActivityCyclingRecord record(Host host, String id) throws Exception {
		return DatabaseHelper.getDbUtils(host.app).findById(ActivityCyclingRecord.class, id);
	}

	/** Uploads the user's new records as the service's upload task does, until the server has confirmed them. */
	static void upload(Host host, String id) {
		// Runs the upload task on the test thread, then waits until the local record is marked
		// uploaded. The lambda wraps the database's checked exception because the wait condition
		// cannot throw it.
		new UploadActivityRecordTask(host.app, DatabaseHelper.getDbUtils(host.app)).run();
		host.waitFor(() -> {
			try {
				return record(host, id).isUploadServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void detailShowsRideAlbumTrackAndChartAndDayAnalysis() throws Exception {
		Host host = Host.startLoggedIn();
		long now = System.currentTimeMillis();
		// Within the day's first two hours (7,200,000 ms), now moves back to the day start so both
		// rides land on the previous day together. At 01:00, for example, now becomes 00:00 and
		// the rides start at 22:00 and 23:00.
		if (now - TimeUtils.dayStart(new Date(now)).getTime() < 7200000) {
			now = TimeUtils.dayStart(new Date(now)).getTime(); // both rides on one day, also in a day's first two hours
		}
		ride(host, "晨骑", now - 7200000, 1200, 5000);
		String id = ride(host, "午骑", now - 3600000, 600, 3000);
		File photo = new File(host.app.getFilesDir(), "ride.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The photo row is tied to the newer ride only, so that ride's detail shows one album
		// item.
		MyAlbum album = new MyAlbum();
		album.setActivityid(id);
		album.setPath(photo.getAbsolutePath());
		DatabaseHelper.getDbUtils(host.app).save(album);
		// the day's first (newest) ride is a time target ride
		ActivityCyclingRecord target = record(host, id);
		target.setTargetType("time");
		target.setTargetData(1200);
		// Only the two target columns are updated; the rest of the record stays as saveRecord
		// wrote it.
		DatabaseHelper.getDbUtils(host.app).update(target, "targetType", "targetData");
		Activity main = host.screen;

		Activity detail = openRow(host, 1);
		assertTrue(detail instanceof RecordDetailActivity);
		assertEquals("午骑", text(detail, R.id.tv_header_title));
		// 3000 m shows as "3.0", that is in kilometres with one decimal.
		assertEquals("3.0", text(detail, R.id.tvMileage));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.linearLayout1)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_map).getVisibility());
		doubleTap(detail.findViewById(R.id.baiduMapView));
		assertTrue(host.follow() instanceof RecordDetailMapActivity);
		assertEquals("午骑", text(host.screen, R.id.tv_name));
		// host.screen is set back to the detail screen so the next follow starts from it.
		host.screen = detail;
		doubleTap(detail.findViewById(R.id.speed_chart));
		assertTrue(host.follow() instanceof RecordDetailSpeedChartActivity);

		host.screen = main;
		// Row 0 is the day heading, which opens the day's combined analysis instead of a single
		// ride.
		detail = openRow(host, 0);
		assertEquals(host.app.getString(R.string.combined_analysis), text(detail, R.id.tv_header_title));
		assertEquals(600, ((ProgressBar) detail.findViewById(R.id.pb_dengji)).getProgress());
		doubleTap(detail.findViewById(R.id.baiduMapView));
		assertTrue(host.follow() instanceof RecordDetailMapActivity);
		// Both map screens, the full map and the detail, must destroy their map when left.
		RoutePhotoResultRidingJobsTest.leaveDestroysItsMap(host, host.screen, R.id.record_map_view);
		RoutePhotoResultRidingJobsTest.leaveDestroysItsMap(host, detail, R.id.baiduMapView);
	}

	@Test
	public void renameLocallyThenOnTheServerWhereAnEmptyNameIsRefused() throws Exception {
		Host host = Host.startLoggedIn();
		String id = ride(host, "晨骑", System.currentTimeMillis() - 3600000, 1200, 5000);
		Activity main = host.screen;
		Activity detail = openRow(host, 1);
		// Before upload, the rename changes only the local record and the title.
		rename(host, detail, "江边骑行");
		assertEquals("江边骑行", record(host, id).getName());
		assertEquals("江边骑行", text(detail, R.id.tv_header_title));

		// Once uploaded, a rename reaches the server. An empty name is then refused, leaving both
		// the server's name and the local name as they were.
		upload(host, id);
		host.screen = main;
		Activity again = openRow(host, 1);
		rename(host, again, "外滩骑行");
		host.waitFor(() -> "外滩骑行".equals(Host.server().recordName(id)));
		host.waitFor(() -> "外滩骑行".equals(text(again, R.id.tv_header_title)));
		rename(host, again, "");
		host.waitFor(() -> "名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("外滩骑行", Host.server().recordName(id));
		assertEquals("外滩骑行", record(host, id).getName());
	}

	/**
	 * The edit button opens a dialog whose view is an EditText; the text is entered there and the
	 * positive button confirms.
	 */
	static void rename(Host host, Activity detail, String name) {
		detail.findViewById(R.id.btnEdit).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
	}

	@Test
	public void deleteRemovesTheRideRowsLocallyAndOnTheServer() throws Exception {
		Host host = Host.startLoggedIn();
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		// One ride is uploaded and one kept local. Both are deleted through row 1, which is always
		// the newest, so the local ride goes first and the uploaded one then becomes newest.
		String uploaded = ride(host, "晨骑", System.currentTimeMillis() - 7200000, 1200, 5000);
		upload(host, uploaded);
		String local = ride(host, "午骑", System.currentTimeMillis() - 3600000, 600, 3000);
		Activity main = host.screen;
		for (String id : new String[] { local, uploaded }) {
			host.screen = main;
			Activity detail = openRow(host, 1);
			detail.findViewById(R.id.btnDelete).performClick();
			// Confirms the delete dialog and waits for the detail screen to finish.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.waitFor(detail::isFinishing);
			assertNull(record(host, id));
			// The ride's track, speed and id rows must all be gone with it.
			for (Class<?> rows : new Class<?>[] { CyclingRecord.class, RecordSpeed.class, ActivityId.class }) {
				assertEquals(0, db.findAll(Selector.from(rows).where("activityId", "=", id)).size());
			}
		}
		// The uploaded ride is also gone from the server.
		assertNull(Host.server().recordName(uploaded));
	}

	@Test
	public void shareGoesToThePickedPlatformAndTheTrackIsSavedAsRoadBook() throws Exception {
		Host host = Host.startLoggedIn();
		String id = ride(host, "晨骑", System.currentTimeMillis() - 3600000, 1200, 5000);
		RecordDetailActivity detail = (RecordDetailActivity) openRow(host, 1);
		detail.findViewById(R.id.btnMore).performClick();
		// Picks the QQ friend item from the more popup. The share image is made behind a progress
		// dialog, so the case waits for that dialog to close before checking the platform and the
		// image file.
		detail.actionPopup.getContentView().findViewById(R.id.share_popup_item_qq_friend).performClick();
		host.waitFor(() -> !detail.progressDialog.isShowing());
		assertEquals(cn.sharesdk.tencent.qq.QQ.NAME, detail.sharePlatform);
		assertTrue(new File(detail.shareImagePath).length() > 0);

		doubleTap(detail.findViewById(R.id.baiduMapView));
		// On the full map, save stores a RoadBook named after the ride. It holds GPX trkpt points
		// and a detail image and is not marked shared.
		host.follow().findViewById(R.id.detailmap_tv_save).performClick();
		host.waitFor(() -> host.app.getString(R.string.toast_save_roadbook_ok).equals(ShadowToast.getTextOfLatestToast()));
		RoadBook book = DatabaseHelper.getDbUtils(host.app).findFirst(Selector.from(RoadBook.class).where("activityId", "=", id));
		assertEquals("晨骑", book.getName());
		assertTrue(book.getData().contains("<trkpt"));
		assertTrue(new File(book.getDetailImgPath()).length() > 0);
		assertFalse(book.isShareMark());
	}

	/** CyclingService's clean-up of short rides from before today keeps today's (the OR is grouped). */
	@Test
	public void shortRideCleanUpKeepsTodaysRides() throws Exception {
		Host host = Host.startLoggedIn();
		// Both rides last 30 s. The one from two days back is removed, while today's is kept.
		String today = ride(host, "短途", System.currentTimeMillis() - 40000, 30, 5000);
		String old = ride(host, "昨天", System.currentTimeMillis() - 2 * 86400000L, 30, 20);
		CommonUtils.delRecordDetailByTime(new Date(), DatabaseHelper.getDbUtils(host.app));
		assertNull(record(host, old));
		assertNotNull(record(host, today));
	}

	/** Starting a ride closes the open one and leaves the end of one that finished earlier today. */
	@Test
	public void newRideKeepsTheEndOfTodaysFinishedRide() throws Exception {
		Host host = Host.startLoggedIn();
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		long start = System.currentTimeMillis() - 40000;
		String done = ride(host, "晨骑", start, 30, 5000);
		// The first call opens a new ride; the second closes it with an end no later than now. The
		// earlier finished ride keeps its end at start + 30,000 ms.
		String open = CommonUtils.startCyclingActivityId(host.app);
		CommonUtils.startCyclingActivityId(host.app);
		ActivityId finished = db.findFirst(Selector.from(ActivityId.class).where("activityId", "=", done));
		ActivityId closed = db.findFirst(Selector.from(ActivityId.class).where("activityId", "=", open));
		assertEquals(start + 30000, finished.getEndTime().getTime());
		assertTrue(closed.getEndTime().getTime() <= System.currentTimeMillis());
	}

	/** A record without its track row is skipped: the records after it are still uploaded, with their own end point. */
	@Test
	public void uploadSkipsARecordWithoutTrack() throws Exception {
		Host host = Host.startLoggedIn();
		// A record saved with no CyclingRecord track row, stored before the normal ride so the
		// upload meets it first.
		ActivityCyclingRecord bare = new ActivityCyclingRecord(CommonUtils.getLoginId(host.app), new Date());
		bare.setId(UUID.randomUUID().toString());
		DatabaseHelper.getDbUtils(host.app).save(bare);
		String id = ride(host, "晨骑", System.currentTimeMillis() - 3600000, 1200, 5000);
		upload(host, id);
		// The normal ride still reaches the server with its own end point as stored.
		assertEquals("121.478;31.238", Host.server().records.get(id).getString("cyclingEndPoint"));
	}

	/** A ride without GPS points: the full map opened from its result still saves it as a road book. */
	@Test
	public void mapOfARideWithoutTrackSavesARoadBook() throws Exception {
		Host host = Host.startLoggedIn();
		String id = ride(host, "室内", System.currentTimeMillis() - 3600000, 1200, 5000);
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		// Replaces the track in the ride's data JSON with an empty list, so the ride has no GPS
		// points.
		CyclingRecord row = db.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", id));
		RecordDataDto data = JSON.parseObject(row.getData(), RecordDataDto.class);
		data.setLatLonData(new ArrayList<RoadBookDto>());
		row.setData(JSON.toJSONString(data));
		db.update(row, "data");
		// Opens the ride's result screen directly, passing its activity id as the extra.
		Activity result = host.launch(new Intent(host.app, StartRidingResultActivity.class).putExtra("activityid", id));
		doubleTap(result.findViewById(R.id.record_detail_baiduMapView));
		host.follow().findViewById(R.id.detailmap_tv_save).performClick();
		host.waitFor(() -> host.app.getString(R.string.toast_save_roadbook_ok).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An install on database version 2, before track rows: the upgrade still gives the records their user column. */
	@Test
	public void upgradeFromVersion2StoresRecords() throws Exception {
		DbUtils old = DatabaseHelper.getDbUtils(RuntimeEnvironment.getApplication());
		old.findAll(ActivityCyclingRecord.class);
		// Dropping userId and setting SQLite's user_version, the version Android reads for the
		// database, to 2 makes it look like an old install. Records stored after the next start
		// must still carry the logged-in user's id.
		old.execNonQuery("ALTER TABLE activity_cycling_record DROP COLUMN userId");
		old.execNonQuery("PRAGMA user_version = 2");
		Host host = Host.startLoggedIn();
		String id = ride(host, "晨骑", System.currentTimeMillis() - 3600000, 1200, 5000);
		assertEquals((Integer) CommonUtils.getLoginId(host.app), record(host, id).getUserId());
	}
}
