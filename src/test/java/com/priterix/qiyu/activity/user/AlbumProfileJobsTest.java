/*
 * Checks the album under the profile tab. Photo rows are written straight into the app's database,
 * then MyAlbumActivity must show one list row per day. Its detail pager must show each photo's
 * address, sharing must log one module use, and deleting must remove the file and shrink the day's
 * group. Screen navigation comes from ProfileJobsTest's openProfile, open and back.
 */
package com.priterix.qiyu.activity.user;

import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.back;
import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.open;
import static com.priterix.qiyu.activity.user.person.ProfileJobsTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseDetails;
import com.priterix.qiyu.adapter.MyAlbumDto;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/** The album: photos of rides grouped by day, paged, the shown one shared, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumProfileJobsTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** A photo as the ride screens keep it: the file and its row. */
	private static File photo(Host host, DbUtils db, String name, Date taken, String address) throws Exception {
		// Each photo is a real 40×30 PNG in the app's files directory, so the deleted one can be
		// checked to vanish. Its row belongs to the logged-in user's id.
		File file = new File(host.app.getFilesDir(), name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		MyAlbum album = new MyAlbum();
		album.setUserId(PreferenceUtils.getInteger(host.app, "login_success_id"));
		album.setCreateDate(taken);
		album.setPath(file.getAbsolutePath());
		album.setAddress(address);
		db.save(album);
		return file;
	}

	@Test
	public void photosGroupedByDayPagedSharedAndDeleted() throws Exception {
		Host host = openProfile();
		DbUtils db = DatabaseHelper.getDbUtils(host.app);
		// Two photos one second apart today and one two days earlier give 2 list rows, the first
		// with a count of 2.
		long now = System.currentTimeMillis();
		File newest = photo(host, db, "a.png", new Date(now), null);
		File second = photo(host, db, "b.png", new Date(now - 1000), "外滩");
		photo(host, db, "c.png", new Date(now - 2 * DAY), "人民广场");
		MyAlbumActivity albums = (MyAlbumActivity) open(host, R.id.profile_row_album);
		// The adapter is only set once the album has loaded, so the case waits before reading it.
		host.waitFor(() -> ((ListView) albums.findViewById(R.id.album_listview)).getAdapter() != null);
		ListView list = (ListView) albums.findViewById(R.id.album_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Builds the first row's view so its date (today as yyyy-MM-dd) and its count text can be
		// compared with the expected line.
		View today = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)) + " "
				+ albums.getString(R.string.album_photo_count, 2), text(today.findViewById(R.id.album_item_date)) + " " + text(today.findViewById(R.id.album_item_count)));

		list.performItemClick(null, 0, 0);
		// Tapping the day opens the detail pager. Page 1 is the second-newest photo, the one with
		// an address, showing newest-first order within a day.
		MyAlbumDetailActivity detail = (MyAlbumDetailActivity) host.follow();
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		host.follow();
		assertEquals("外滩", text(detail.findViewById(R.id.addressText)));
		// share the photo shown
		detail.findViewById(R.id.shareButton).performClick();
		// The share button opens the more popup, which is dismissed with cancelDo before the share
		// popup's QQ item is pressed.
		detail.morePop.getContentView().findViewById(R.id.cancelDo).performClick();
		detail.sharePop.getContentView().findViewById(R.id.share_share_qq).performClick();
		host.follow();
		// The shared image is the page shown, and exactly one photo-sharing use is logged.
		assertEquals(second.getAbsolutePath(), detail.imagePath);
		assertEquals(1, db.findAll(Selector.from(ModuleUseDetails.class).where("moduleId", "=", ModuleType.fenxiangzhaopian.ordinal())).size());
		// delete it
		detail.findViewById(R.id.shareButton).performClick();
		// The same button reopens the more popup. Its delete item finishes the detail screen and
		// removes only the shown photo's file.
		detail.morePop.getContentView().findViewById(R.id.deleteMenuItem).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(second.exists());
		assertTrue(newest.exists());
		// Back on the album list, the day's group drops to one photo once the list reloads.
		back(host, albums);
		host.waitFor(() -> ((MyAlbumDto) list.getAdapter().getItem(0)).getDayAlbum().size() == 1);
	}

	private static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}
}
