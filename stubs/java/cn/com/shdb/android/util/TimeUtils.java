// Stand-in for the maker's Android utility library: date arithmetic and formats.
package cn.com.shdb.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	public static Date dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The last millisecond of the day. */
	public static Date dayEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(dayStart(date));
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	public static Date todayStart() {
		return dayStart(new Date());
	}

	public static Date todayEnd() {
		return dayEnd(new Date());
	}

	public static Date addSecond(Date date, int seconds) {
		return new Date(date.getTime() + seconds * 1000L);
	}

	/** Epoch milliseconds. */
	public static Date longToDate(long millis) {
		return new Date(millis);
	}

	/** Epoch seconds. */
	public static Date intToDate(int seconds) {
		return new Date(seconds * 1000L);
	}

	/** Today as yyyy-MM-dd. */
	public static String getDateString() {
		return toDateString(new Date());
	}

	public static String toDateString(Date date) {
		return toDateTimeString(date, "yyyy-MM-dd");
	}

	public static String toYYYMMDD(Date date) {
		return toDateTimeString(date, "yyyyMMdd");
	}

	public static String toDateTimeString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Hours and minutes, e.g. 3725 s gives "01:02". */
	public static String secondToHHMM(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
	}

	/** e.g. 3725 s gives "01:02:05". */
	public static String secondToHHMMSS(long seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
