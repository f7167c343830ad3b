/*
 * Drives two screens of the riding flow under Robolectric with a logged-in Host: the offline map
 * manager, reached from the profile tab, and the older ride result screen, opened straight from an
 * intent. Each test moves on by clicking a view and taking the screen Host.follow returns as the
 * one that click opened. Setting host.screen by hand chooses which screen the next follow starts
 * from. Dialogs are accepted with the confirm helper from RidingJobsTest.
 */
package com.priterix.qiyu.activity.baidu;

import static com.priterix.qiyu.activity.baidu.RidingJobsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.priterix.qiyu.R;
import com.priterix.qiyu.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Riding jobs (issue 15): offline maps, and the older result screen on its own intent. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRidingJobsTest {

	@Test
	public void offlineCitySearchedDownloadedLocatedUpdatedAndRemoved() {
		Host host = Host.startLoggedIn();
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow();
		host.screen.findViewById(R.id.profile_row_offline).performClick();
		OfflineActivity offline = (OfflineActivity) host.follow();
		offline.findViewById(R.id.tv_cities).performClick();
		TextView search = (TextView) offline.findViewById(R.id.vPager).getRootView().findViewById(R.id.search_input);
		search.setText("西安");
		ExpandableListView cities = (ExpandableListView) search.getRootView().findViewById(R.id.citylist);
		// The text in the search field filters the city list, and exactly one group must match, so
		// group 0 below is that city.
		assertEquals(1, cities.getExpandableListAdapter().getGroupCount());
		View row = cities.getExpandableListAdapter().getGroupView(0, false, null, cities);
		row.performClick();
		host.follow();
		// Publishes a newer map for city ID 233, so the downloaded list offers an update for that
		// entry.
		MKOfflineMap.publishNewVersion(233);
		// the downloaded list holds the city, with the newer map offered
		offline.findViewById(R.id.tv_downloading).performClick();
		ListView downloaded = (ListView) search.getRootView().findViewById(R.id.listview);
		int count = downloaded.getAdapter().getCount();
		// -1 means not found. The loop keeps the last index whose updateInfos entry has city ID
		// 233, and it reads updateInfos in the same order as the adapter's rows.
		int at = -1;
		for (int i = 0; i < count; i++) {
			if (offline.updateInfos.get(i).cityID == 233) {
				at = i;
			}
		}
		assertTrue(at >= 0);
		View item = downloaded.getAdapter().getView(at, null, downloaded);
		View update = item.findViewById(R.id.offlinemap_startdownload_nextupdate_button);
		assertTrue(update.isEnabled());
		update.performClick();
		host.follow();
		// A fresh view of the same row shows the update button disabled once the update has
		// started.
		assertFalse(downloaded.getAdapter().getView(at, null, downloaded)
				.findViewById(R.id.offlinemap_startdownload_nextupdate_button).isEnabled());
		item.findViewById(R.id.offlinemap_mapcitylist_locate_button).performClick();
		Activity map = host.follow();
		assertTrue(map instanceof BaseMapDemo);
		assertEquals(34.341, map.getIntent().getDoubleExtra("y", 0), 1e-9);
		assertEquals(108.940, map.getIntent().getDoubleExtra("x", 0), 1e-9);
		// The map screen is now on top, so the host is pointed back at the offline screen before
		// the delete click, and confirm then accepts its dialog.
		host.screen = offline;
		item.findViewById(R.id.offlinemap_mapcitylist_delete_button).performClick();
		confirm();
		host.follow();
		// The delete removes exactly one of the count entries.
		assertEquals(count - 1, offline.updateInfos.size());
	}

	@Test
	public void olderResultScreenShowsARideOnItsOwnIntent() throws Exception {
		Host host = Host.startLoggedIn();
		Intent open = new Intent(host.app, RidingTargetResutlActivity.class)
				.putExtra("activityid", "none").putExtra("routeDatas", new java.util.ArrayList<Object>());
		Activity old = host.launch(open);
		assertTrue(old instanceof RidingTargetResutlActivity);
		assertTrue(!old.isFinishing());
		// a ride with its summary row and no detail row
		com.priterix.qiyu.db.ActivityCyclingRecord summary = new com.priterix.qiyu.db.ActivityCyclingRecord();
		summary.setId("acr-summary-only");
		summary.setTime(600);
		summary.setMileage(3000);
		com.priterix.qiyu.common.DatabaseHelper.getDbUtils(host.app).save(summary);
		// The second launch copies the first intent but carries the ID of the summary-only row,
		// and its 3000 mileage shows as 3.00.
		Activity shown = host.launch(new Intent(open).putExtra("activityid", "acr-summary-only"));
		assertEquals("3.00", ((TextView) shown.findViewById(R.id.create_tv_approximate_distance)).getText().toString());
	}
}
