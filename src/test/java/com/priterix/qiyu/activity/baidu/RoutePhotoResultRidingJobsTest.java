/*
 * Covers route planning, ride photos and the ride result screen, building on the ride helpers of
 * RidingJobsTest. Route tests set the geocoder's answer through its Robolectric shadow and search
 * each place until the map centres on it. They then set it as start, waypoint or end, and read the
 * saved PathPlanning back by its uuid. Photo tests play the camera's part by writing a JPEG to the
 * path the photo screen chose and returning a camera result. Result tests seed ride rows directly
 * in the database and inspect views, map overlays and the rows left after leaving or deleting.
 */
package com.priterix.qiyu.activity.baidu;

import static com.priterix.qiyu.activity.baidu.RidingJobsTest.back;
import static com.priterix.qiyu.activity.baidu.RidingJobsTest.confirm;
import static com.priterix.qiyu.activity.baidu.RidingJobsTest.ride;
import static com.priterix.qiyu.activity.baidu.RidingJobsTest.startFreeRide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.db.PathPlanning;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.record.RecordDetailSpeedChartActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Riding jobs (issue 15): route plan, ride photos, the ride result. */
@RunWith(RobolectricTestRunner.class)
public class RoutePhotoResultRidingJobsTest {

	/** What the geocoder answers next: a place with its name. */
	private static void place(Host host, double lat, double lng, String name) {
		Address a = new Address(Locale.CHINA);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setAddressLine(0, name);
		// Only one address comes back, with the name as its first line, so the next search
		// resolves to lat and lng.
		shadowOf(LocationConfig.geocoder(host.app)).setFromLocation(Collections.singletonList(a));
	}

	/** Searches an address and waits until the map is centred on it. */
	private static void search(Host host, RoutePlanActivity plan, double lat, double lng, String name) {
		place(host, lat, lng, name);
		plan.searchText.setText(name);
		plan.searchText.requestFocus();
		shadowOf(plan).setCurrentFocus(plan.searchText);
		// Firing the IME search action on the field runs the screen's search, as the keyboard's
		// search key would.
		plan.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The wait compares exactly, so the map must be centred on the very value given to place.
		host.waitFor(() -> plan.baiduMap.getMapStatus().target.latitude == lat);
	}

	private static PathPlanning saved(Host host, String uuid) throws Exception {
		// Returns null when no plan has that uuid.
		return (PathPlanning) DatabaseHelper.getDbUtils(host.app).findFirst(
				Selector.from(PathPlanning.class).where("uuid", "=", uuid));
	}

	private static RoutePlanActivity openPlan(Host host) {
		host.screen.findViewById(R.id.bt_rote).performClick();
		return (RoutePlanActivity) host.follow();
	}

	/**
	 * Each point is 0.01 degrees north and east of the one before. Start and end each wait until
	 * the screen has taken the searched name, while the waypoint is added right after its search.
	 */
	private static void planThreePoints(Host host, RoutePlanActivity plan, String from, String to) {
		search(host, plan, 31.24, 121.47, from);
		plan.setStartButton.performClick();
		host.waitFor(() -> from.equals(plan.startName));
		search(host, plan, 31.25, 121.48, "途经");
		plan.addWaypointButton.performClick();
		search(host, plan, 31.26, 121.49, to);
		plan.setEndButton.performClick();
		host.waitFor(() -> to.equals(plan.endName));
		plan.startPlanButton.performClick();
		host.follow();
	}

	@Test
	public void routePlanIsSavedAndConfirmingStartsARideAlongIt() throws Exception {
		Host host = Host.startLoggedIn();
		Activity main = host.screen;
		RoutePlanActivity plan = openPlan(host);
		planThreePoints(host, plan, "人民广场", "外滩");
		// Three points yield four route entries.
		assertEquals(4, plan.routeDatas.size());
		assertEquals(View.VISIBLE, plan.confirmButton.getVisibility());
		// The plan is saved under the name start->end.
		assertEquals("人民广场->外滩", saved(host, plan.planningUuid).getName());
		plan.confirmButton.performClick();
		// Confirming changes the saved plan's mark to 2.
		assertEquals("2", saved(host, plan.planningUuid).getMark());
		StartRidingActivity ride = (StartRidingActivity) back(host, main);
		// The ride opens from the home screen with the plan's four entries in its routeDatas
		// extra.
		assertEquals(4, ((ArrayList<?>) ride.getIntent().getSerializableExtra("routeDatas")).size());
	}

	@Test
	public void replanAfterClearAndHistoryPickOnAFilteredList() throws Exception {
		Host host = Host.startLoggedIn();
		RoutePlanActivity plan = openPlan(host);
		planThreePoints(host, plan, "甲站", "乙站");
		// planning again (the search button stays) plans the same route anew
		plan.findViewById(R.id.plan_btn_search).performClick();
		host.follow();
		// Planning again replaces the entries instead of adding to them, so there are still four.
		assertEquals(4, plan.routeDatas.size());
		// clear, then a new plan gets its own names and points
		plan.clearRouteButton.setVisibility(View.VISIBLE);
		plan.clearRouteButton.performClick();
		planThreePoints(host, plan, "丙站", "丁站");
		assertEquals(4, plan.routeDatas.size());
		assertEquals("丙站->丁站", saved(host, plan.planningUuid).getName());
		plan.finish();
		// the history (newest first: 丙->丁, 甲->乙 planned again, 甲->乙): typing filters it, and the
		// route picked is the one typed
		Host again = Host.startLoggedIn();
		RoutePlanActivity plan2 = openPlan(again);
		ArrayAdapter<?> adapter = (ArrayAdapter<?>) plan2.searchText.getAdapter();
		adapter.getFilter().filter("[新]甲");
		// Only the two entries of the 甲站 plan pass the filter. The wait lets the filtering, which
		// runs asynchronously, finish.
		again.waitFor(() -> adapter.getCount() == 2);
		// Picking row 0 of the filtered list loads that plan, as the name saved under the screen's
		// uuid shows.
		plan2.searchText.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("甲站->乙站", saved(again, plan2.planningUuid).getName());
		assertEquals(View.VISIBLE, plan2.confirmButton.getVisibility());
	}

	/** The camera writes its picture where it was asked to, and returns. */
	private static void takePicture(Host host, SaveMyPhotoActivity photo) throws Exception {
		// A 40×30 JPEG at quality 90 is written to photoPath before the OK result, so the screen
		// finds a real picture there.
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo.photoPath)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photo).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		host.follow();
	}

	@Test
	public void ridePhotoIsSavedWithItsPlaceSharedAndShownOnTheResult() throws Exception {
		Host host = Host.startLoggedIn();
		StartRidingActivity ride = startFreeRide(host);
		ride(host, 3);
		ride.findViewById(R.id.photo_button).performClick();
		SaveMyPhotoActivity photo = (SaveMyPhotoActivity) host.follow();
		takePicture(host, photo);
		// The address joins the city and district of the fixes the ride sent.
		host.waitFor(() -> "上海市黄浦区".equals(photo.address));
		String path = photo.photoPath;
		photo.findViewById(R.id.save_my_photo_save).performClick();
		MyAlbum album = DatabaseHelper.getDbUtils(host.app).findFirst(Selector.from(MyAlbum.class).where("path", "=", path));
		assertEquals("上海市黄浦区", album.getAddress());
		// Location is longitude;latitude of the last of the three fixes: 121.4737 and 31.2334.
		assertEquals("121.4737;31.2334", album.getLocation());
		assertEquals(ride.activityId, album.getActivityid());
		// share goes through the chosen platform
		photo.findViewById(R.id.save_my_photo_share).performClick();
		photo.sharePopup.getContentView().findViewById(R.id.share_qq_friend_btn).performClick();
		// The friend button in the share popup records its platform name and closes the popup.
		assertEquals("QQ", photo.sharePlatform);
		assertFalse(photo.sharePopup.isShowing());
		host.follow();
		// the camera opened again; going back from it closes the photo screen
		shadowOf(photo).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		assertTrue(photo.isFinishing());
		host.screen = ride;
		ride.findViewById(R.id.start_riding_finish).performClick();
		confirm();
		StartRidingResultActivity result = (StartRidingResultActivity) host.follow();
		LinearLayout strip = (LinearLayout) result.findViewById(R.id.record_detail_photo_container);
		// The one photo saved during the ride shows in the result's strip.
		assertEquals(1, strip.getChildCount());
		// a photo taken from the result joins the strip when the photo screen returns
		result.findViewById(R.id.resultphoto_add_button).performClick();
		SaveMyPhotoActivity more = (SaveMyPhotoActivity) host.follow();
		takePicture(host, more);
		more.findViewById(R.id.save_my_photo_save).performClick();
		shadowOf(more).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		// Returning to the result delivers the photo screen's result, and that result adds the
		// second photo.
		back(host, result);
		assertEquals(2, strip.getChildCount());
	}

	/** A free ride with the bike's speed readings: 1.5 km in 5 minutes. */
	private static StartRidingResultActivity rideWithSpeeds(Host host) throws Exception {
		StartRidingActivity ride = startFreeRide(host);
		ride(host, 3);
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		long t = System.currentTimeMillis();
		// Six readings one minute apart: speed 15 to 20, time 0 to 300 s and mileage 0 to 1500 m.
		// That gives the 1.5 km in 5 minutes.
		for (int i = 0; i <= 5; i++) {
			RecordSpeed s = new RecordSpeed();
			s.setActivityId(ride.activityId);
			s.setCreateDate(new Date(t + i * 60000L));
			s.setSpeed(15 + i);
			s.setTimes(i * 60);
			s.setMileage(i * 300);
			s.setTypes("1");
			db.save(s);
		}
		ride.findViewById(R.id.start_riding_finish).performClick();
		confirm();
		return (StartRidingResultActivity) host.follow();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void resultShowsTheRideOpensChartAndMapAndSavesPlacesOnLeaving() throws Exception {
		Host host = Host.startLoggedIn();
		StartRidingResultActivity result = rideWithSpeeds(host);
		// 1500 m shows as 1.5, and 300 s as 00:05.
		assertEquals("1.5", text(result, R.id.summeary_stat_value1));
		assertEquals("00:05", text(result, R.id.summeary_stat_value2));
		// Max is the top reading, 20. The average of 18.0 equals 1.5 km over 5 minutes (1.5 × 12),
		// not the 17.5 mean of the readings.
		assertEquals("20.0", text(result, R.id.route_maxspeed));
		assertEquals("18.0", text(result, R.id.route_avgspeed));
		assertTrue(Integer.parseInt(text(result, R.id.route_calorie)) > 0);
		// A free ride has no target, so the target row is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.record_detail_target_layout).getVisibility());
		assertFalse(result.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The live overlay list is kept so that its emptying can be seen after the screen is gone.
		List<?> track = overlays(result, R.id.record_detail_baiduMapView);
		assertFalse(track.isEmpty());
		result.onChartDoubleTapped(null);
		// A double tap on the chart opens the speed chart screen.
		assertTrue(host.follow() instanceof RecordDetailSpeedChartActivity);
		host.screen = result;
		// The back key, sent here with a null event, asks for confirmation before the result
		// screen finishes.
		result.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		confirm();
		host.waitFor(() -> result.isFinishing());
		host.follow();
		assertTrue(track.isEmpty()); // the map is destroyed with the screen
		ActivityCyclingRecord record = DatabaseHelper.getDbUtils(host.app).findById(ActivityCyclingRecord.class,
				result.getIntent().getStringExtra("activityid"));
		// Start and end places are stored on leaving. All fixes share one district, so both read
		// 上海市黄浦区.
		assertEquals("上海市黄浦区", record.getCyclingStartPlace());
		assertEquals("上海市黄浦区", record.getCyclingEndPlace());
	}

	/** What a screen's map holds. */
	private static List<?> overlays(Activity screen, int mapId) throws Exception {
		// Reads BaiduMap's private overlays field by reflection. Reflection hands back the map's
		// own list object, so later changes show through it.
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		return (List<?>) f.get(((MapView) screen.findViewById(mapId)).getMap());
	}

	/** Leaves the screen on top: the map that showed the track is destroyed with it. */
	public static void leaveDestroysItsMap(Host host, Activity top, int mapId) throws Exception {
		// The track must be on the map before leaving, or the emptiness checked afterwards proves
		// nothing.
		List<?> track = overlays(top, mapId);
		assertFalse(track.isEmpty());
		top.finish();
		host.follow();
		assertTrue(track.isEmpty());
	}

	@Test
	public void resultOfARideMissingARowOpensRefusesToShareAndDeletesWhatIsLeft() throws Exception {
		Host host = Host.startLoggedIn();
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		ActivityCyclingRecord summary = new ActivityCyclingRecord();
		summary.setId("acr-summary-only");
		summary.setTime(600);
		summary.setMileage(3000);
		db.save(summary);
		Activity opened = host.launch(new Intent(host.app, StartRidingResultActivity.class).putExtra("activityid", "acr-summary-only"));
		// A summary-only row still shows here, with its 3000 mileage as 3.0, where the older
		// result screen shows 3.00.
		assertEquals("3.0", text(opened, R.id.summeary_stat_value1));
		// a ride whose summary row is missing: its detail row is left
		CyclingRecord detail = new CyclingRecord();
		detail.setActivityId("acr-detail-only");
		detail.setData("{}");
		db.save(detail);
		StartRidingResultActivity result = (StartRidingResultActivity) host.launch(
				new Intent(host.app, StartRidingResultActivity.class).putExtra("activityid", "acr-detail-only"));
		result.findViewById(R.id.record_detail_layer_button).performClick();
		// Without a summary row, sharing is refused with a too-short toast.
		assertEquals(host.app.getString(R.string.ride_too_short_to_share), ShadowToast.getTextOfLatestToast());
		result.onChartDoubleTapped(null); // no summary, no chart to open
		// follow returns the result screen itself, because nothing new opened.
		assertEquals(result, host.follow());
		result.findViewById(R.id.title_left_button).performClick();
		assertTrue(result.isFinishing());
		// Leaving through the title's left button deletes the leftover detail row.
		assertNull(db.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", "acr-detail-only")));
	}

	@Test
	public void deleteRemovesTheRecordLocallyAndOnTheServer() throws Exception {
		Host host = Host.startLoggedIn();
		StartRidingResultActivity local = rideWithSpeeds(host);
		String id = local.getIntent().getStringExtra("activityid");
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		MyAlbum photo = new MyAlbum();
		photo.setActivityid(id);
		// A photo row tied to the ride, whose path names no real file, must be deleted along with
		// the ride.
		photo.setPath("/none.jpg");
		db.save(photo);
		local.findViewById(R.id.title_left_button).performClick();
		assertTrue(local.isFinishing());
		// For a ride that was never uploaded, the left title button deletes its summary, detail
		// and photo rows.
		assertNull(db.findById(ActivityCyclingRecord.class, id));
		assertNull(db.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", id)));
		assertNull(db.findFirst(Selector.from(MyAlbum.class).where("activityid", "=", id)));
		// an uploaded one is deleted on the server first
		Host host2 = Host.startLoggedIn();
		StartRidingResultActivity uploaded = rideWithSpeeds(host2);
		String id2 = uploaded.getIntent().getStringExtra("activityid");
		// The ride screen is closed first. The record is then marked uploaded, and a matching
		// record owned by the logged-in user is put into the server's records.
		uploaded.finish();
		ActivityCyclingRecord rec = db.findById(ActivityCyclingRecord.class, id2);
		rec.setUploadServer(true);
		db.update(rec);
		JSONObject onServer = new JSONObject();
		onServer.put("id", id2);
		onServer.put("userId", String.valueOf(com.priterix.qiyu.common.CommonUtils.getLoginId(host2.app)));
		Host.server().records.put(id2, onServer);
		Intent open = new Intent(host2.app, StartRidingResultActivity.class).putExtra("activityid", id2);
		StartRidingResultActivity screen = (StartRidingResultActivity) host2.launch(open);
		screen.findViewById(R.id.title_left_button).performClick();
		// The screen may finish only after its server request, so the test waits for that before
		// checking that both the server entry and the local row are gone.
		host2.waitFor(() -> screen.isFinishing());
		assertFalse(Host.server().records.containsKey(id2));
		assertNull(db.findById(ActivityCyclingRecord.class, id2));
	}
}
