/*
 * Drives the person screen reached from the profile tab. Text fields are edited through the alert
 * dialogs their rows open, number and choice fields through a WheelView dialog, and the area
 * through SelectAreaActivity. Saved values are checked both on the ReplacementServer account and
 * on a freshly started Host. Further cases cover a dialog surviving recreation, area sorting, and
 * an avatar captured, clipped, saved and shown on the profile and home tabs. The public helpers
 * are used by other cases too.
 */
package com.priterix.qiyu.activity.user.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;
import com.priterix.qiyu.R;
import com.priterix.qiyu.arealistview.SelectAreaActivity;
import com.priterix.qiyu.arealistview.SysAreaBean;
import com.priterix.qiyu.arealistview.SysAreaBeanComparator;
import com.priterix.qiyu.custom.widget.WheelView;
import com.priterix.qiyu.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The profile tab's person screen: the profile edited, saved and shown again; the avatar taken, clipped and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * Starts logged in and switches to the profile tab; the host's screen stays the main activity.
	 */
	public static Host openProfile() {
		Host host = Host.startLoggedIn();
		host.screen.findViewById(R.id.future_tab).performClick();
		host.follow();
		return host;
	}

	/**
	 * Clicks a row of the current screen and returns the screen that click led to.
	 */
	public static Activity open(Host host, int row) {
		host.screen.findViewById(row).performClick();
		return host.follow();
	}

	/** Back on the screen that started the finished one (the host hands it the result). */
	public static Activity back(Host host, Activity parent) {
		// host.screen is set back by hand because the finished screen was the one last followed;
		// follow then runs from the parent.
		host.screen = parent;
		return host.follow();
	}

	/**
	 * Clicks a row, writes into the EditText that forms the latest alert dialog's view, and
	 * confirms. The row's dialog must be the last one opened.
	 */
	private static void type(Host host, int row, String text) {
		host.screen.findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
	}

	/**
	 * Opens the row's wheel dialog, sets each given index in turn on the same WheelView, and
	 * confirms. When two indexes are passed, the last one is what stays selected.
	 */
	private static void wheel(Host host, int row, int... items) {
		host.screen.findViewById(row).performClick();
		host.follow();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int item : items) {
			((WheelView) d.findViewById(R.id.dialog_wvInfo)).setCurrentItem(item);
		}
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void personEditsAreSavedAndShownAfterRestart() {
		Host host = openProfile();
		Activity p = open(host, R.id.profile_row_person);
		assertTrue(p instanceof PersonActivity);
		// the name alone is a change too
		((EditText) p.findViewById(R.id.person_name_edit)).setText("李四");
		// Saving with only the name changed must still reach the server, shown by the success
		// toast and the stored account's name.
		p.findViewById(R.id.btnSave).performClick();
		host.waitFor(() -> host.app.getString(R.string.person_save_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("李四", Host.server().accounts.get(((PersonActivity) p).userInfo.getLoginName()).getString("name"));
		type(host, R.id.txtShowName, "风一样");
		type(host, R.id.person_email_row, "not-an-email");
		// An invalid email is refused at once by a toast, and the email field stays empty.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(p, R.id.editEmail));
		type(host, R.id.person_email_row, "rider@example.com");
		// Wheel indexes map to shown values with offsets, as the stored result below shows: sex 1
		// is FEMALE, age 25 is 35, stature 125 is 175, weight 50 is 70.
		wheel(host, R.id.person_sex_row, 0, 1);
		wheel(host, R.id.person_age_row, 25);
		wheel(host, R.id.person_stature_row, 125);
		wheel(host, R.id.person_weight_row, 50);
		// Tapping the first area and going back stores it as code;name.
		Activity area = open(host, R.id.person_area_row);
		assertTrue(area instanceof SelectAreaActivity);
		((ListView) area.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		back(host, p);
		((EditText) p.findViewById(R.id.person_name_edit)).setText("张三");
		p.findViewById(R.id.btnSave).performClick();
		JSONObject stored = Host.server().accounts.get(((PersonActivity) p).userInfo.getLoginName());
		// The save goes through the server, so the case waits for the email to appear before
		// reading the other fields.
		host.waitFor(() -> "rider@example.com".equals(stored.getString("email")));
		assertEquals("张三/风一样/FEMALE/35/175/70/110000;北京市", stored.getString("name") + "/" + stored.getString("showName") + "/"
				+ stored.getString("sex") + "/" + stored.get("age") + "/" + stored.get("stature") + "/" + stored.get("weight") + "/" + stored.get("area"));

		// A new Host start reads the profile back, showing the values were stored and not only
		// held by the screen.
		Host again = Host.start();
		again.screen.findViewById(R.id.future_tab).performClick();
		again.follow();
		Activity p2 = open(again, R.id.profile_row_person);
		assertEquals("张三 风一样 rider@example.com 女 35 175cm 70kg 北京市", ((EditText) p2.findViewById(R.id.person_name_edit)).getText() + " "
				+ text(p2, R.id.person_show_name) + " " + text(p2, R.id.editEmail) + " " + text(p2, R.id.txEditSex) + " "
				+ text(p2, R.id.txAge) + " " + text(p2, R.id.txStature) + " " + text(p2, R.id.txWeight) + " " + text(p2, R.id.txArea));

		// leaving with an unsaved edit asks first
		wheel(again, R.id.person_age_row, 30);
		// After an unsaved age change, back shows a confirm dialog instead of finishing. Its
		// positive button lets the screen finish.
		p2.onBackPressed();
		again.follow();
		assertFalse(p2.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		again.follow();
		assertTrue(p2.isFinishing());
	}

	@Test
	public void propertyDialogOutlivesTheScreenBeingRecreated() {
		Host host = openProfile();
		Activity p = open(host, R.id.profile_row_person);
		// The age dialog is opened, then the screen is recreated while the dialog is showing.
		p.findViewById(R.id.person_age_row).performClick();
		host.follow();
		p.recreate(); // as on rotation
		host.follow();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.dialog_wvInfo)).setCurrentItem(25);
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
		// Read through the dialog's owner activity, not p, because p is the instance from before
		// recreation.
		assertEquals("35", text(d.getOwnerActivity(), R.id.txAge));
		assertEquals(35, ((PersonActivity) d.getOwnerActivity()).userInfo.getAge().intValue()); // saved with the screen's data
	}

	@Test
	public void areasOutsideAToZKeepTheirOrderAfterTheLetters() {
		// With sort letters "#", "B", "#", "A", the expected order is A, B, then the two "#" in
		// their original order (index 0 before 2). Collections.sort keeps that order because it is
		// stable.
		List<SysAreaBean> areas = new ArrayList<SysAreaBean>();
		for (String letter : new String[] { "#", "B", "#", "A" }) {
			SysAreaBean area = new SysAreaBean();
			area.setSortLetters(letter);
			areas.add(area);
		}
		List<SysAreaBean> expected = Arrays.asList(areas.get(3), areas.get(1), areas.get(0), areas.get(2));
		Collections.sort(areas, new SysAreaBeanComparator());
		assertEquals(expected, areas);
	}

	/** The view with this id in the tab the main screen shows (hidden tabs stay added). */
	private static View shown(Activity main, int id) {
		// The children of fragment_container are the tab fragments. The first visible child
		// holding the id wins, or null if none does.
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fragment_container);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE && tabs.getChildAt(i).findViewById(id) != null) {
				return tabs.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	@Test
	public void avatarTakenAndClippedShowsInProfileAndHome() throws Exception {
		Host host = openProfile();
		Activity main = host.screen;
		PersonActivity p = (PersonActivity) open(host, R.id.profile_row_person);
		p.findViewById(R.id.imgHeadIcon).performClick();
		// The head icon opens a popup whose takePhoto item starts a camera intent, read back as
		// the next started activity.
		p.popupWindow.getContentView().findViewById(R.id.takePhoto).performClick();
		// the camera app writes its photo where the app asked, and returns
		Intent camera = shadowOf(p).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 300×200 PNG at p.directory + p.filename as a camera would. It then delivers
		// RESULT_OK with no data, which leads to ClipActivity.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(p.directory + p.filename));
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		Activity clip = host.follow();
		assertTrue(clip instanceof ClipActivity);
		clip.findViewById(R.id.save).performClick();
		host.waitFor(() -> clip.isFinishing());
		back(host, p);
		// The clipped avatar is read from headPortrait_bike.png, and its width must match the
		// bitmap on the person screen's head icon.
		Bitmap avatar = FileUtil.loadImage(host.app, "headPortrait_bike.png");
		assertEquals(avatar.getWidth(), bitmapWidth(p.findViewById(R.id.head_imgIcon)));
		p.findViewById(R.id.btnSave).performClick();
		// Saving uploads the avatar; the preference reads "image_complete" once that is done.
		host.waitFor(() -> "image_complete".equals(PreferenceUtils.getString(host.app, "login_success_headportrait")));
		p.onBackPressed();
		assertTrue(p.isFinishing());

		// Returns to the main screen by setting host.screen. The profile tab, then the home tab,
		// must each show a bitmap of the avatar's width.
		host.screen = main;
		main.findViewById(R.id.future_tab).performClick();
		host.follow();
		assertEquals(avatar.getWidth(), bitmapWidth(shown(main, R.id.profile_head)));
		main.findViewById(R.id.home_tab).performClick();
		host.follow();
		assertEquals(avatar.getWidth(), bitmapWidth(shown(main, R.id.iv_head_portrait)));
	}

	/**
	 * Returns -1 when the drawable is not a BitmapDrawable, a value that never equals a bitmap
	 * width.
	 */
	private static int bitmapWidth(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}
}
