/*
 * Turns ride points read from the bike into RecordSpeed objects and manages the ActivityId spans
 * they fall into. getActivityId loads all activities grouped by day, analyzeRspCmd decodes one
 * point, and the create methods add a new span for a point outside the day's activities. Every
 * database error is logged and swallowed rather than thrown.
 */
package com.priterix.qiyu.device;

import android.content.Context;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.RecordSpeed;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 设备骑行点与活动编号(ActivityId)的转换与保存
 */
public class DeviceRecordHelper {

	private static final String TAG = "DeviceRecordHelper";

	/** day key of RecordSpeed.dates and of the getActivityId map */
	private static String dayKey(Date date) {
		// A new SimpleDateFormat is built on each call in the default time zone, so the key
		// follows the phone's local day; a null date throws.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** All activities by day, each list ascending by start time. */
	public static Map<String, ArrayList<ActivityId>> getActivityId(DbUtils dbUtils) {
		Map<String, ArrayList<ActivityId>> map = new HashMap<String, ArrayList<ActivityId>>();
		try {
			// false asks for ascending order, so each day's list comes out sorted by start time.
			List<ActivityId> all = dbUtils.findAll(Selector.from(ActivityId.class).orderBy("startTime", false));
			if (all != null) {
				for (ActivityId item : all) {
					// startTime must not be null here, because dayKey formats it.
					String key = dayKey(item.getStartTime());
					if (!map.containsKey(key)) {
						map.put(key, new ArrayList<ActivityId>());
					}
					map.get(key).add(item);
				}
			}
		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}
		return map;
	}

	/**
	 * One 13-byte ride point: u32 time (epoch s) | u16 speed (0.1 km/h) | u32 mileage m |
	 * u16 times s | u8 state.
	 */
	public static RecordSpeed analyzeRspCmd(byte[] data) {
		ByteBuffer b = ByteBuffer.wrap(data);
		// The u32 is widened to long before it is multiplied by 1000, which avoids int overflow
		// and sign flips: 1000 s becomes 1,000,000 ms.
		Date createDate = new Date((b.getInt() & 0xFFFFFFFFL) * 1000);
		RecordSpeed recordSpeed = new RecordSpeed();
		recordSpeed.setCreateDate(createDate);
		recordSpeed.setDates(dayKey(createDate));
		// A raw value of 253 becomes 25.3 km/h.
		recordSpeed.setSpeed((b.getShort() & 0xFFFF) / 10.0);
		// Mileage is read signed, unlike the other fields, which are masked to unsigned.
		recordSpeed.setMileage(b.getInt());
		recordSpeed.setTimes(b.getShort() & 0xFFFF);
		recordSpeed.setState(b.get() & 0xFF);
		recordSpeed.setUploadServer(false);
		return recordSpeed;
	}

	public static void updateActivityIdFlag(DbUtils dbUtils, ActivityId activityId) {
		try {
			// Only the two flag columns are written, so the rest of the row stays as stored.
			dbUtils.update(activityId, "updateFlag", "needMergeSpeedFlag");
		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * A new activity for a point outside the day's activities. where 0: before the first one,
	 * which starts at date; 1: before the next one, which starts at date; 2: after the last one,
	 * which ends at date. The new activity starts at the point and ends one second before the
	 * next activity, or at the end of the day.
	 */
	public static ActivityId createHasActivityId(DbUtils dbUtils, RecordSpeed recordSpeed, Date date, Context context, int where) {
		// where 0 and 1 take the same branch, and only they read date. For example, a next
		// activity at 10:00:00 gives an end of 09:59:59.
		Date endTime = where == 2 ? TimeUtils.dayEnd(recordSpeed.getCreateDate()) : TimeUtils.addSecond(date, -1);
		return create(dbUtils, recordSpeed.getCreateDate(), endTime, context);
	}

	/** The first activity of the point's day: from the point to the end of the day. */
	public static ActivityId createActivityId(DbUtils dbUtils, RecordSpeed recordSpeed, Context context) {
		return create(dbUtils, recordSpeed.getCreateDate(), TimeUtils.dayEnd(recordSpeed.getCreateDate()), context);
	}

	private static ActivityId create(DbUtils dbUtils, Date startTime, Date endTime, Context context) {
		ActivityId activityId = new ActivityId();
		activityId.setActivityId(UUID.randomUUID().toString());
		activityId.setStartTime(startTime);
		activityId.setEndTime(endTime);
		activityId.setCreateBy(CommonUtils.getLoginId(context));
		// new device data: merged into a ride record by MergeActivityRecordTask
		activityId.setUpdateFlag(true);
		activityId.setNeedMergeSpeedFlag(true);
		try {
			// Called before the activity is saved. If either step throws, null is returned, so
			// callers must check for null.
			CommonUtils.updateLatLngDianAll(dbUtils, startTime, endTime, activityId.getActivityId());
			dbUtils.save(activityId);
		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			return null;
		}
		return activityId;
	}
}
