/*
 * Checks that WeatherIcons.setWeatherIconAnyTable finds codes from more than one code table and
 * leaves the ImageView without a drawable for a code no table holds, reading the shown drawable
 * back as its resource id.
 */
package com.priterix.qiyu.constant;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import com.priterix.qiyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherIconsTest {

	/**
	 * Returns the resource id the drawable was created from, via its shadow, or 0 when none was
	 * set, so an unknown code reads as 0.
	 */
	private static int shownIcon(int code) {
		ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
		WeatherIcons.setWeatherIconAnyTable(code, icon);
		return icon.getDrawable() == null ? 0
				: Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachCodeTableShowsItsIconAndUnknownCodeLeavesTheImage() {
		assertEquals(R.drawable.weather_qing, shownIcon(32));
		assertEquals(R.drawable.weather_xiaoyu, shownIcon(10007));
		assertEquals(0, shownIcon(999));
	}
}
