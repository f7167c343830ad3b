/*
 * Handles a row's remove button by deleting the record bound to that row from the database and
 * then reloading the list through the activity.
 */
package com.priterix.qiyu.alarmrecord;

import android.view.View;
import android.view.View.OnClickListener;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.db.AlarmRecord;
import com.lidroid.xutils.exception.DbException;

/**
 * 删除告警记录监听器
 * 
 */
class DeleteClickListener implements OnClickListener {

  final AlarmRecordAdapter adapter;
  final AlarmRecord record;

  DeleteClickListener(AlarmRecordAdapter adapter, AlarmRecord record) {
    super();
    this.adapter = adapter;
    this.record = record;
  }

  @Override
  public void onClick(View v) {
    // 删除一行
    try {
      adapter.activity.dbUtils.delete(record);
    } catch (DbException e) {
      LogUtils.e(AlarmRecordActivity.TAG, e.getMessage(), e);
    }
    // Runs even when the delete failed, so the list reloads from whatever the database holds.
    adapter.activity.updateView();
  }
}
