/*
 * Drives the road book screens end to end under Robolectric against the replacement server.
 * Helpers post books straight to the server, and tests reach the screens by tapping tabs and
 * profile rows, wait on asynchronous answers with Host.waitFor, then compare the UI with the JSON
 * the server stored. Host.screen is the shared cursor: follow() and waitForScreen move it to the
 * newest activity, and tests set it back by hand when they must act on an earlier screen. Book ids
 * come from the server and are treated as integers, so the upload test can scan upward from a
 * known id.
 */
package com.priterix.qiyu.roadbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSONObject;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.MainScreenJobsTest;
import com.priterix.qiyu.activity.baidu.ActivityFragment;
import com.priterix.qiyu.activity.baidu.RoutePhotoResultRidingJobsTest;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.RoadBook;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.priterix.qiyu.host.Host;
import com.priterix.qiyu.record.RecordJobsTest;
import com.priterix.qiyu.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Issue 16, jobs 5-7: road book detail from discover, collected road books, my road books. */
@RunWith(RobolectricTestRunner.class)
public class RoadBookJobsTest {

	/**
	 * Minimal GPX track with three track points, posted as the data of every book made by book().
	 */
	static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\"><trk><trkseg>\n"
			+ "<trkpt lat=\"31.2300\" lon=\"121.4700\"></trkpt>\n<trkpt lat=\"31.2400\" lon=\"121.4800\"></trkpt>\n"
			+ "<trkpt lat=\"31.2500\" lon=\"121.4900\"></trkpt>\n</trkseg></trk></gpx>\n";

	/** A road book of the account (a new rider if null) on the server, in the phone's city. */
	static String book(String owner, String name, boolean shared) {
		ReplacementServer s = Host.server();
		// With no owner, a fresh account is registered, so the book is not the logged-in rider's
		// own and can be found, collected and commented on from discover.
		if (owner == null) {
			owner = Host.newPhone();
			s.addAccount(owner, "secret1");
		}
		Map<String, String> f = new HashMap<String, String>();
		f.put("name", name);
		// The area code is taken from the running app, so the book lies in the same city the app
		// reports.
		f.put("areaCode", String.valueOf(CyclingApplication.instance.getLocalCode()));
		f.put("startAt", "2026/12/01 08:00:00");
		f.put("endAt", "2026/12/01 09:00");
		f.put("mileage", "12345");
		f.put("cyclingTime", "3600");
		f.put("maxSpeed", "30.5");
		f.put("avgSpeed", "12.3");
		f.put("calorie", "321");
		// The shared flag goes to the server as is; the returned id is what tests later pass to
		// roadbook(id) to read the stored book back.
		return s.postRoadbook(owner, f, GPX, shared).getString("id");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void say(Host host, String comment) {
		EditText input = (EditText) host.screen.findViewById(R.id.comment_input);
		input.setText(comment);
		input.requestFocus();
		// The input is also made the activity's current focus through its shadow, so anything
		// reading getCurrentFocus() when the send button is handled finds it.
		shadowOf(host.screen).setCurrentFocus(input);
		host.screen.findViewById(R.id.comment_manager_btn).performClick();
		// follow() carries Host on to whatever the click led to, so callers can then read the
		// toast or the refreshed detail screen.
		host.follow();
	}

	/** The first row of the screen's list, once the server's answer has filled it. */
	static ListView filled(Host host, int listId) {
		ListView list = ((PullToRefreshListView) RecordJobsTest.shown(host.screen.getWindow().getDecorView(), listId))
				.getRefreshableView();
		// Row 0 is the pull-to-refresh header, so a count above one means at least one real row
		// has arrived; this is also why clicks use position 1.
		host.waitFor(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	/** A row of the profile tab, and the screen it opens. */
	static Activity profileRow(Host host, int row) {
		host.screen.findViewById(R.id.future_tab).performClick();
		// The first follow() gives the screen after the tab switch, whose decor view holds the
		// row; the second gives the screen the row opened.
		RecordJobsTest.shown(host.follow().getWindow().getDecorView(), row).performClick();
		return host.follow();
	}

	@Test
	public void discoverDetailCommentsCollectsAndShowsTheFullMap() throws Exception {
		Host host = Host.startLoggedIn();
		// No owner and shared, so the book belongs to another rider and is eligible for the
		// discover list.
		String id = book(null, "外滩环线", true);
		Activity main = host.screen;
		host.screen.findViewById(R.id.disform_tab).performClick();
		ListView list = ((PullToRefreshListView) RecordJobsTest.shown(host.follow().getWindow().getDecorView(),
				R.id.route_listV)).getRefreshableView();
		host.waitFor(() -> list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 1);
		Activity detail = host.waitForScreen(RoadBookDetailActivity.class);
		assertEquals("外滩环线", text(detail, R.id.view_detail_road_book_name));
		// The expected 12.3 is the avgSpeed value posted by book().
		assertEquals("12.3", text(detail, R.id.view_detail_road_book_mileage));

		// A blank comment and one carrying a filtered keyword are each refused with their own
		// toast before a valid comment is sent.
		say(host, " ");
		assertEquals(host.app.getString(R.string.roadbook_detail_comment_validate), ShadowToast.getTextOfLatestToast());
		say(host, "这里有赌博");
		assertEquals(host.app.getString(R.string.misc_input_error_keyword), ShadowToast.getTextOfLatestToast());
		say(host, "很好的路线");
		host.waitFor(() -> text(detail, R.id.appraise_label).endsWith("(1)"));
		// The label only ends in "(1)" once the server has accepted the comment, so the stored
		// comment can be read right after.
		assertEquals("很好的路线", Host.server().roadbook(id).getJSONArray("comments").getJSONObject(0).getString("appraiseData"));

		String me = String.valueOf(CommonUtils.getLoginId(host.app));
		// The list row's DTO is taken before collecting; the detail screen's toggles are expected
		// to update this same object, so waiting on its count shows the change reached the list
		// too.
		RoadBookRspDto row = (RoadBookRspDto) list.getAdapter().getItem(1);
		detail.findViewById(R.id.right_img).performClick();
		host.waitFor(() -> row.getCollectionCount() == 1);
		assertTrue(Host.server().roadbook(id).getJSONArray("collectors").contains(me));
		// A second click on right_img undoes the collect, leaving the server's collectors empty.
		detail.findViewById(R.id.right_img).performClick();
		host.waitFor(() -> row.getCollectionCount() == 0);
		assertTrue(Host.server().roadbook(id).getJSONArray("collectors").isEmpty());

		detail.findViewById(R.id.road_book_detail_map_area).performClick();
		assertTrue(host.follow() instanceof RoadBookDetailMapActivity);
		assertEquals("外滩环线", text(host.screen, R.id.roadbookdetailactivity_text_name));
		// The full map sits on top, so it is left first and then the detail screen; both must
		// release their map views.
		RoutePhotoResultRidingJobsTest.leaveDestroysItsMap(host, host.screen, R.id.roadbookdetailmapactivity_map);
		RoutePhotoResultRidingJobsTest.leaveDestroysItsMap(host, detail, R.id.mapview_detail);
	}

	@Test
	public void collectedListUncollectsAndStartsARideAlongABook() {
		Host host = Host.startLoggedIn();
		String me = String.valueOf(CommonUtils.getLoginId(host.app));
		for (String name : new String[] { "江边", "外滩环线" }) {
			// Collecting is done directly on the server's JSON, giving the rider two collected
			// books without any UI steps.
			Host.server().roadbook(book(null, name, true)).getJSONArray("collectors").add(me);
		}
		FragmentActivity main = (FragmentActivity) host.screen;
		RoadBookCollectedActivity collected = (RoadBookCollectedActivity) profileRow(host, R.id.profile_row_collected);
		filled(host, R.id.common_pull_to_refresh_listview).performItemClick(null, 1, 1);
		Activity detail = host.waitForScreen(RoadBookDetailActivity.class);
		detail.findViewById(R.id.right_img).performClick();
		// On a collected book right_img opens a popup; its send item is expected to uncollect the
		// book and finish the detail screen.
		shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.comment_pop_send_tv).performClick();
		host.waitFor(detail::isFinishing);
		assertEquals(1, collected.roadBooks.size());
		// One of the two books remains, both in the activity's list and in the server's
		// collectors.
		assertEquals(1, Host.server().roadbook(collected.roadBooks.get(0).getId()).getJSONArray("collectors").size());

		// The detail screen is finishing, so Host is pointed back at the collected list before it
		// is used again.
		host.screen = collected;
		filled(host, R.id.common_pull_to_refresh_listview).performItemClick(null, 1, 1);
		Activity ride = host.waitForScreen(RoadBookDetailActivity.class);
		ride.findViewById(R.id.right_img).performClick();
		shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.comment_pop_start_ride_tv).performClick();
		// Starting a ride finishes the detail screen at once, then the collected list, and returns
		// main to its ActivityFragment.
		assertTrue(ride.isFinishing());
		host.follow();
		assertTrue(collected.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ActivityFragment);
	}

	/** Opens the first book of My road books (its picture). */
	static Activity firstOfMine(Host host) {
		ListView list = filled(host, R.id.roadbooklistactivity_listview_name);
		// A fresh view is built for row 1 and its picture is clicked, since that image is what
		// opens the book.
		list.getAdapter().getView(1, null, list).findViewById(R.id.image_cycle_img).performClick();
		return host.follow();
	}

	@Test
	public void myRoadBooksAreSharedUploadedAndUnshared() throws Exception {
		Host host = Host.startLoggedIn();
		// Owned by the logged-in account and not shared, so the first share click turns sharing
		// on.
		String id = book(CommonUtils.getLoginName(host.app), "我的路书", false);
		Activity main = host.screen;
		profileRow(host, R.id.profile_row_roadbook);
		Activity detail = firstOfMine(host);
		assertTrue(detail instanceof RoadBookMineDetialActivity);
		detail.findViewById(R.id.roadbookdetailactivity_btn_share).performClick();
		RoadBookMineDetialActivity mine = (RoadBookMineDetialActivity) detail;
		host.waitFor(() -> mine.roadBook.isShareMark());
		// The server stores shareMark as the string "1" or "0", toggled by each share click.
		assertEquals("1", Host.server().roadbook(id).getString("shareMark"));
		detail.findViewById(R.id.roadbookdetailactivity_btn_share).performClick();
		host.waitFor(() -> !mine.roadBook.isShareMark());
		assertEquals("0", Host.server().roadbook(id).getString("shareMark"));
		RoutePhotoResultRidingJobsTest.leaveDestroysItsMap(host, detail, R.id.roadbookdetailactivity_map);

		// A ride's track saved as a road book on the phone: My road books lists the phone's books; share uploads it.
		host.screen = main;
		RecordJobsTest.ride(host, "晨骑", System.currentTimeMillis() - 3600000, 1200, 5000);
		RecordJobsTest.openRow(host, 1);
		// Double tapping the ride's map opens the detail map, whose save button stores the track
		// as a road book on the phone only.
		RecordJobsTest.doubleTap(host.screen.findViewById(R.id.baiduMapView));
		host.follow().findViewById(R.id.detailmap_tv_save).performClick();
		host.waitFor(() -> host.app.getString(R.string.toast_save_roadbook_ok).equals(ShadowToast.getTextOfLatestToast()));
		host.screen = main;
		profileRow(host, R.id.profile_row_roadbook);
		detail = firstOfMine(host);
		String local = ((RoadBookMineDetialActivity) detail).roadBook.getId();
		assertEquals("晨骑", ((RoadBookMineDetialActivity) detail).roadBook.getName());
		detail.findViewById(R.id.roadbookdetailactivity_btn_share).performClick();
		host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// After sharing, the local row's upload flag is set, keeping the phone copy while marking
		// it as sent.
		assertTrue(DatabaseHelper.getDbUtils(host.app).findById(RoadBook.class, local).isUploadServer());
		JSONObject up = null;
		// The uploaded book gets an id after the first book's, so ids are read upward from id + 1
		// until one named "晨骑" appears.
		for (int n = Integer.parseInt(id) + 1; up == null || !"晨骑".equals(up.getString("name")); n++) {
			up = Host.server().roadbook(String.valueOf(n));
		}
		assertEquals("晨骑", up.getString("name"));
		// The uploaded data carries the ride's track points, and a PNG detail image was sent with
		// it.
		assertTrue(up.getString("data").contains("<trkpt"));
		assertTrue(up.getString("detailImgPath").endsWith(".png"));
		assertEquals("1", up.getString("shareMark"));
	}

	/** The screen's pull-to-refresh list. */
	static PullToRefreshListView refresher(Host host, int listId) {
		return (PullToRefreshListView) RecordJobsTest.shown(host.screen.getWindow().getDecorView(), listId);
	}

	/** A pull on the list while the server cannot be reached: the refresh still ends. */
	static void pullWhileServerDown(Host host, PullToRefreshListView refresh, float dy) throws IOException {
		ReplacementServer s = Host.server();
		// The port is read after the last ':' of the root, so the server can restart on the same
		// address the app already uses.
		int port = Integer.parseInt(s.root().substring(s.root().lastIndexOf(':') + 1));
		// With the server stopped, the refresh request fails, showing that failure still ends the
		// refreshing state.
		s.stop();
		try {
			MainScreenJobsTest.pull(refresh, dy);
			assertTrue(refresh.isRefreshing());
			host.waitFor(() -> !refresh.isRefreshing());
		} finally {
			// The restart is in finally, so a failed assertion still leaves the server running for
			// later steps.
			s.start(port);
		}
	}

	@Test
	public void collectedRefreshEndsOnFailureAndEmptiesTheList() throws Exception {
		Host host = Host.startLoggedIn();
		String me = String.valueOf(CommonUtils.getLoginId(host.app));
		String id = book(null, "江边", true);
		Host.server().roadbook(id).getJSONArray("collectors").add(me);
		profileRow(host, R.id.profile_row_collected);
		ListView list = filled(host, R.id.common_pull_to_refresh_listview);
		PullToRefreshListView refresh = refresher(host, R.id.common_pull_to_refresh_listview);
		// A failed pull must leave the list as it was; only the next successful pull reflects the
		// removed collection.
		pullWhileServerDown(host, refresh, 400);
		Host.server().roadbook(id).getJSONArray("collectors").remove(me);
		MainScreenJobsTest.pull(refresh, 400);
		host.waitFor(() -> !refresh.isRefreshing());
		// Count 1 is only the header row, so the list was emptied by the server's empty answer.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void myRoadBooksPageOnPullUpAndEndTheRefreshOnFailure() throws Exception {
		Host host = Host.startLoggedIn();
		// Eleven books fill a first page of ten and leave one for a second page.
		for (int i = 1; i <= 11; i++) {
			book(CommonUtils.getLoginName(host.app), "路书" + i, false);
		}
		profileRow(host, R.id.profile_row_roadbook);
		ListView list = filled(host, R.id.roadbooklistactivity_listview_name);
		PullToRefreshListView refresh = refresher(host, R.id.roadbooklistactivity_listview_name);
		host.waitFor(() -> list.getAdapter().getCount() == 1 + 10);
		// Selecting the last row brings the list to its end, where a pull up (negative dy) asks
		// for the next page.
		list.setSelection(10);
		host.follow();
		MainScreenJobsTest.pull(refresh, -400);
		// The second page adds the eleventh book, and the refresh must have ended before the next
		// pull.
		host.waitFor(() -> list.getAdapter().getCount() == 1 + 11 && !refresh.isRefreshing());
		list.setSelection(11);
		host.follow();
		// A pull up with the server down must end its refresh just as a pull down does.
		pullWhileServerDown(host, refresh, -400);
	}
}
