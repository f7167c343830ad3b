/*
 * Drives MainActivity's four tabs and the screens they open, with data put on the test server
 * through the same HTTP API the app uses. send builds either a bare request or a multipart POST by
 * hand with the stored token, and postRecord and shareBook seed rides and road books for the home,
 * records and discover checks. shown, icon and bookName read the current fragment, an image's
 * source resource and a list row's name. pull fakes a finger drag so the pull-to-refresh list
 * loads its next page or reloads. The home and discover tests also feed a location fix through
 * Host.fix so that city-based data loads.
 */
package com.priterix.qiyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;
import cn.com.shdb.android.util.PreferenceUtils;


import com.priterix.qiyu.R;
import com.priterix.qiyu.fragment.FragmentFound;
import com.priterix.qiyu.fragment.HomeFragment;
import com.priterix.qiyu.fragment.ProfileFragment;
import com.priterix.qiyu.fragment.RouteListFragment;
import com.priterix.qiyu.arealistview.SelectAreaActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.rsp.RidePointRspDto;
import com.priterix.qiyu.dto.json.receive.RoadBookMapDTO;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.priterix.qiyu.host.Bike;
import com.priterix.qiyu.activity.baidu.OfflineActivity;
import com.priterix.qiyu.activity.device.AboutActivity;
import com.priterix.qiyu.activity.user.MyAlbumActivity;
import com.priterix.qiyu.activity.user.MyDeviceActivity;
import com.priterix.qiyu.activity.user.person.PersonActivity;
import com.priterix.qiyu.alarmrecord.AlarmRecordActivity;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.record.RecordDetailActivity;
import com.priterix.qiyu.record.RecordListAdapter;
import com.priterix.qiyu.roadbook.RoadBookCollectedActivity;
import com.priterix.qiyu.roadbook.RoadBookMineActivity;
import com.priterix.qiyu.setting.PhoneRemindActivity;
import com.priterix.qiyu.setting.SettingActivity;
import com.priterix.qiyu.setting.SuggestionActivity;
import com.priterix.qiyu.roadbook.RoadBookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen's jobs: tabs, home, discover, records list and the profile hub. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * One day in ms as a long.
	 */
	static final long DAY = 24L * 3600 * 1000;

	/**
	 * mContent is the fragment MainActivity last switched to; the result is null unless that
	 * fragment is added and not hidden, so the instanceof checks fail for a fragment that is not
	 * showing.
	 */
	static Fragment shown(Host host) {
		Fragment f = ((MainActivity) host.screen).mContent;
		return f.isAdded() && !f.isHidden() ? f : null;
	}

	/**
	 * The resource id the image's current drawable was created from, so a tab's active or normal
	 * icon is compared by id.
	 */
	static int icon(Host host, int id) {
		return shadowOf(((ImageView) host.screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Sends a request to the replacement server as a client with the token would (multipart for POST). */
	static String send(String method, String path, String token, String... fields) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
			c.setRequestMethod(method);
			c.setRequestProperty("x-auth-token", token);
			// With no fields the request has no body; fields are name/value pairs, so an odd count
			// runs past the array and throws.
			if (fields.length > 0) {
				c.setDoOutput(true);
				// Each part starts with --XX and the body ends with --XX--, matching the boundary
				// named in the header.
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fields.length; i += 2) {
					sb.append("--XX\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
							.append(fields[i + 1]).append("\r\n");
				}
				OutputStream out = c.getOutputStream();
				out.write(sb.append("--XX--\r\n").toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// getInputStream throws on an error status, which the catch turns into
			// IllegalStateException, as it does any other failure.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			return buf.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stored login's token (Host.storeLogin). */
	static String token(Host host) {
		return PreferenceUtils.getString(host.app, "login_success_token");
	}

	/** A ride record of the logged-in user on the server, as the app's upload sends it. */
	static void postRecord(String token, String name, long startAt, int metres, int seconds) {
		// Start and end are epoch ms with end = start + seconds × 1000, mileage is in metres and
		// time in seconds; the id only has to differ between calls, so nanoTime supplies it.
		send("POST", "v1/records", token, "id", "acr" + System.nanoTime(), "name", name, "cyclingStartAt",
				String.valueOf(startAt), "cyclingEndAt", String.valueOf(startAt + seconds * 1000L), "mileage",
				String.valueOf(metres), "time", String.valueOf(seconds), "maxSpeed", "30", "avgSpeed", "20");
	}

	@Test
	public void tabsSwitchWithTheirIconsAndBackLeaves() {
		Host host = Host.startLoggedIn();
		// Each row pairs a tab with its active icon; home comes last, so the loop ends on the tab
		// the app started on.
		int[][] tabs = { { R.id.travel_tab, R.drawable.atab_route_active }, { R.id.disform_tab, R.drawable.atab_disform_active },
				{ R.id.future_tab, R.drawable.atab_profile_active }, { R.id.home_tab, R.drawable.atab_news_active } };
		Class<?>[] fragments = { RouteListFragment.class, FragmentFound.class, ProfileFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			host.screen.findViewById(tabs[i][0]).performClick();
			host.follow();
			assertTrue(fragments[i].isInstance(shown(host)));
			if (shown(host) instanceof FragmentFound) { // its wait dialog stays until the city's road books come back
				ProgressDialog wait = ((FragmentFound) shown(host)).progressDialog;
				host.waitFor(() -> !wait.isShowing());
			}
			assertEquals(tabs[i][1], icon(host, tabs[i][0]));
			// Each step also checks that another tab shows its normal icon: home while any other
			// tab is shown, and travel once home is back.
			assertEquals(i == 3 ? R.drawable.atab_route_normal : R.drawable.atab_news_normal,
					icon(host, i == 3 ? R.id.travel_tab : R.id.home_tab));
		}
		host.screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back asks before leaving; confirming finishes the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
		assertTrue(host.screen.isFinishing());
	}

	@Test
	public void homeShowsTodaysRidesTheCitysWeatherAndTheUser() {
		// storeLogin returns the new phone number, which is also what the name view must show.
		String phone = Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20 * DAY);
		String token = PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "login_success_token");
		Bike bike = new Bike(); // the user's own bike
		// The bike's owner is this account's server id.
		bike.ownerId = Host.server().accounts.get(phone).getIntValue("id");
		CommonUtils.saveCode(RuntimeEnvironment.getApplication(), bike.securityCode, bike.address, bike.name);
		// today is local midnight, so rides one and two hours after it count as today and the
		// week-old one does not.
		long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(); // the local day
		postRecord(token, "早上", today + 3600 * 1000L, 12000, 1800);
		postRecord(token, "下午", today + 7200 * 1000L, 3000, 600);
		postRecord(token, "上周", today - 7 * DAY, 50000, 7200);
		Host host = Host.start(bike);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the GPS's next fix
		// A fix with coordinates and province, city and district names lets the city's weather
		// load.
		host.fix(31.2304, 121.4737, "上海市", "上海市", "黄浦区");
		TextView distance = (TextView) host.screen.findViewById(R.id.distance_text);
		// Worked totals: 12000 + 3000 m = 15.0 km, 1800 + 600 s = 40 min, and 15 km over 2/3 h =
		// 22.5 km/h.
		host.waitFor(() -> "15.0".equals(distance.getText().toString()));
		assertEquals("00:40", ((TextView) host.screen.findViewById(R.id.duration_text)).getText().toString());
		assertEquals("22.5", ((TextView) host.screen.findViewById(R.id.average_speed_text)).getText().toString());
		TextView weather = (TextView) host.screen.findViewById(R.id.weather_text);
		host.waitFor(() -> weather.getText().toString().startsWith("小雨"));
		assertEquals("小雨  6/12℃", weather.getText().toString());
		assertEquals(R.drawable.weather_xiaoyu, icon(host, R.id.weather_icon));
		assertEquals(phone, ((TextView) host.screen.findViewById(R.id.tv_name)).getText().toString());
		host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the icon's 3 s poll
			return icon(host, R.id.bt_bluetooth) == R.drawable.device_state;
		});
		// ride points from the bike: a sync of 15, then one of 100 shows its progress
		TextView sync = (TextView) host.screen.findViewById(R.id.sync_progress_text);
		int[][] syncs = { { 10, 5 }, { 0, 15 }, { 90, 10 } }; // points left, points sent
		for (int[] p : syncs) {
			// Each broadcast fakes a ride-point reply as points left and points sent, with an
			// empty data array.
			host.screen.sendBroadcast(new Intent("READ_RIDE_POINTS_REQ_INTENTFILTER")
					.putExtra("READ_RIDE_POINTS_REQ_INTENTFILTER_DATA", new RidePointRspDto(p[0], p[1], new byte[0])));
			host.follow();
		}
		// The last reply, 10 sent with 90 left, gives 10 / (10 + 90) = 10.00%.
		assertEquals("(同步更新10.00%)", sync.getText().toString());
	}
	/** A road book of another user in the city, uploaded and shared as the app does it. */
	static void shareBook(String login, String name, String areaCode, int metres) {
		// The start time is fixed text and the cycling time 3600 s; the GPX body is a single empty
		// element, and true makes the book shared.
		Map<String, String> f = new HashMap<String, String>();
		f.put("name", name);
		f.put("areaCode", areaCode);
		f.put("startAt", "2026/05/01 08:00");
		f.put("mileage", String.valueOf(metres));
		f.put("cyclingTime", "3600");
		Host.server().postRoadbook(login, f, "<gpx/>", true);
	}

	/** A finger pulling the view down (dy > 0) or up (dy < 0), and letting go. */
	public static void pull(View v, float dy) {
		// Four events 50 ms apart from the view's centre: down, halfway, full distance, then up at
		// full distance.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	static String bookName(ListView list, int position) {
		// The position counts the pull header as row 0, so books start at 1.
		return ((RoadBookRspDto) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void discoverListsTheCitysRoadBooksPagesReloadsAndChangesCity() {
		String other = Host.newPhone();
		Host.server().addAccount(other, "secret1");
		// Eleven books in one area, one more than a page, plus one book in a second area.
		for (int i = 1; i <= 11; i++) {
			shareBook(other, "拉萨" + i, "540100", 1000 * i);
		}
		shareBook(other, "海口环岛", "460100", 90000);
		Host host = Host.startLoggedIn();
		// Two seconds of looper time let the GPS reach its next fix before the fix is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.fix(29.65, 91.13, "西藏自治区", "拉萨市", "城关区");
		host.screen.findViewById(R.id.disform_tab).performClick();
		host.follow();
		FragmentFound found = (FragmentFound) shown(host);
		PullToRefreshListView refresh = (PullToRefreshListView) host.screen.findViewById(R.id.route_listV);
		ListView list = refresh.getRefreshableView();
		// Eleven rows: the header plus a page of ten.
		host.waitFor(() -> list.getAdapter().getCount() == 1 + 10); // the pull header and page 1
		assertEquals("拉萨1", bookName(list, 1));
		// Selecting the last row puts the list at its end, so the pull up loads the next page.
		list.setSelection(10); // scrolled to the end
		host.follow();
		pull(refresh, -400);
		// Page two adds the 11th book, and the refresh must also have finished.
		host.waitFor(() -> list.getAdapter().getCount() == 1 + 11 && !refresh.isRefreshing());
		assertEquals("拉萨11", bookName(list, 11));
		// The list is scrolled until the first row sits at top 0, so the pull down that follows
		// starts from the very top.
		while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
			list.scrollListBy(-200); // the finger scrolls back to the top
		}
		host.follow();
		pull(refresh, 400);
		// The reload replaces both pages with page 1 again.
		host.waitFor(() -> list.getAdapter().getCount() == 1 + 10 && !refresh.isRefreshing());

		host.screen.findViewById(R.id.found_location).performClick();
		Activity main = host.screen;
		Activity picker = host.follow();
		assertTrue(picker instanceof SelectAreaActivity);
		((TextView) picker.findViewById(R.id.country_edtkeyword)).setText("海口");
		// The text typed in the picker's search field narrows the areas to a single match.
		ListView areas = (ListView) picker.findViewById(R.id.country_lvcountry);
		assertEquals(1, areas.getAdapter().getCount());
		areas.performItemClick(null, 0, 0);
		// Picking the area closes the picker; host.screen goes back to main so follow picks up
		// what main started.
		assertTrue(picker.isFinishing());
		host.screen = main;
		host.follow();
		// Two rows: the header and the only book of the new city.
		host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("海口环岛", bookName(list, 1));
		assertEquals("海口市", ((TextView) main.findViewById(R.id.found_location_name)).getText().toString());

		list.performItemClick(null, 1, 0);
		Intent[] detail = new Intent[1];
		// The tap starts the detail asynchronously, so started intents are polled; the one-element
		// array lets the lambda keep the intent it found.
		host.waitFor(() -> (detail[0] = shadowOf(host.app).getNextStartedActivity()) != null);
		assertEquals(RoadBookDetailActivity.class.getName(), detail[0].getComponent().getClassName());
		assertEquals("海口环岛", ((RoadBookMapDTO) detail[0].getSerializableExtra("roadbookdetailactivity_detail_data")).getName());
		// retrying without a network leaves no wait dialog behind
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.route_retry_bt).performClick();
		assertTrue(!found.progressDialog.isShowing());
	}
	/**
	 * clear zeroes every field first, so minutes, seconds and ms are 0; month is 1-based here and
	 * Calendar's is 0-based, hence month − 1; the time is local.
	 */
	static long at(int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, month - 1, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void recordsTabGroupsRidesByDayOpensTheirDetailAndRefreshesAfterADelete() throws Exception {
		Host host = Host.startLoggedIn();
		String token = token(host);
		// Two rides on one day and one on another give five rows: a header for each day and one
		// row for each ride.
		postRecord(token, "一", at(5, 1, 9), 12000, 1800);
		postRecord(token, "二", at(5, 1, 15), 3000, 600);
		postRecord(token, "三", at(4, 20, 9), 50000, 7200);
		Activity main = host.screen;
		main.findViewById(R.id.travel_tab).performClick();
		host.follow();
		ListView list = (ListView) main.findViewById(R.id.record_list_view);
		host.waitFor(() -> list.getAdapter().getCount() == 5);
		RecordListAdapter rows = (RecordListAdapter) list.getAdapter();
		// Newest day first, with its later ride before its earlier one; each day header sums its
		// rides, 12000 + 3000 m = 15.0 km.
		assertEquals("2026-05-01 15.0 二 一 2026-04-20 50.0 三", rows.getItem(0).getRecordDay() + " "
				+ rows.getItem(0).getTotleMileage() / 1000.0 + " " + rows.getItem(1).getName() + " " + rows.getItem(2).getName() + " "
				+ rows.getItem(3).getRecordDay() + " " + rows.getItem(3).getTotleMileage() / 1000.0 + " " + rows.getItem(4).getName());

		// A day header opens the detail with both of that day's rides.
		list.performItemClick(null, 0, 0); // a day: its rides together
		Intent day = shadowOf(host.app).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), day.getComponent().getClassName());
		assertEquals(2, ((List<?>) day.getSerializableExtra("recorddetailactivity_detail_data")).size());

		// Row 4 is the only ride of the older day.
		list.performItemClick(null, 4, 0);
		Activity detail = host.waitForScreen(RecordDetailActivity.class);
		// the rider looks at the ride a while: the list's answer, kept 5 s, is out of date by then
		Thread.sleep(5000);
		detail.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete is confirmed, and the detail then closes itself.
		host.waitFor(detail::isFinishing);
		host.screen = main;
		host.follow(); // the records tab opens afresh
		ListView again = (ListView) shown(host).getView().findViewById(R.id.record_list_view);
		// The records tab is built anew, so its list view is looked up again through the fragment.
		assertTrue(again != list);
		// Three rows remain, because the older day's header and ride are gone.
		host.waitFor(() -> again.getAdapter().getCount() == 3);
	}

	@Test
	public void profileShowsTheUserAndEachRowOpensItsScreen() {
		String phone = Host.storeLogin(Host.newPhone(), "secret1", System.currentTimeMillis() + 20 * DAY);
		Host host = Host.start();
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow();
		// The profile name shows the phone number the login was stored under.
		assertEquals(phone, ((TextView) host.screen.findViewById(R.id.profile_name)).getText().toString());
		assertEquals(R.drawable.person_nop_login, icon(host, R.id.profile_head));
		Object[][] rows = { { R.id.profile_header, PersonActivity.class }, { R.id.profile_row_album, MyAlbumActivity.class },
				{ R.id.profile_row_device, MyDeviceActivity.class }, { R.id.profile_row_roadbook, RoadBookMineActivity.class },
				{ R.id.profile_row_collected, RoadBookCollectedActivity.class }, { R.id.profile_row_offline, OfflineActivity.class },
				{ R.id.profile_row_alarm, AlarmRecordActivity.class }, { R.id.profile_row_phone_remind, PhoneRemindActivity.class },
				{ R.id.profile_row_suggestion, SuggestionActivity.class }, { R.id.profile_row_about, AboutActivity.class },
				{ R.id.profile_row_setting, SettingActivity.class } };
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent only.
		for (Object[] row : rows) {
			host.screen.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
