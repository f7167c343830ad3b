/*
 * Turns a past Date into a short relative Chinese label, using whole units that are rounded down.
 */
package com.priterix.qiyu.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
	/**
	 * A past time as people say it: 刚刚, N分钟前, N小时前, N天前 (up to a week), else the date.
	 */
	public static String friendly_time(Date time)
	{
		if (time == null)
		{
			return "";
		}
		// 7200 s gives "2小时前" and 119 s gives "1分钟前". A time in the future gives a negative count,
		// which also yields "刚刚".
		long seconds = (System.currentTimeMillis() - time.getTime()) / 1000;
		if (seconds < 60)
		{
			return "刚刚";
		}
		else if (seconds < 3600)
		{
			return seconds / 60 + "分钟前";
		}
		else if (seconds < 86400)
		{
			return seconds / 3600 + "小时前";
		}
		else if (seconds < 7 * 86400)
		{
			return seconds / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
