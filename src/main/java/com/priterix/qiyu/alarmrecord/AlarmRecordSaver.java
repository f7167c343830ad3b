/*
 * Writes one alarm record to the local database for the logged-in user, stamped with the current
 * time, marked as coming from the app and not yet uploaded.
 */
package com.priterix.qiyu.alarmrecord;

import android.content.Context;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.alarmrecord.AlarmRecordAttribute.AlarmRecordType;
import com.priterix.qiyu.alarmrecord.AlarmRecordAttribute.FromType;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.db.AlarmRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

/**
 * 保存本地告警记录
 */
public class AlarmRecordSaver {
  private static final String TAG = AlarmRecordSaver.class.getSimpleName();

  public static void save(Context context, AlarmRecordType type) {
    DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
    Integer loginId = CommonUtils.getLoginId(context);

    AlarmRecord record = new AlarmRecord(loginId.intValue(), new Date());
    record.setTime(new Date());
    // Stored as the enum constant name, which AlarmRecordAdapter compares against to choose the
    // label.
    record.setType(type.toString());
    record.setAlarmFrom(FromType.app.getDescription());
    record.setUploadServer(false);
    try {
      // A failed save is only logged; the caller gets no signal.
      dbUtils.save(record);
    } catch (DbException e) {
      LogUtils.e(TAG, e.getMessage(), e);
    }
  }

}
