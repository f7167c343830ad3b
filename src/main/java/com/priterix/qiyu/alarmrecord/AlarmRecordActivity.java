/*
 * Shows locally stored alarm records in a list and lets each one be deleted. initView recreates
 * the alarm record table, writes one sos_help and one low_battery record through AlarmRecordSaver,
 * loads every record into the records field and attaches an AlarmRecordAdapter, which reads that
 * field on each count and item lookup. DeleteClickListener deletes a row and then calls
 * updateView, which reloads records and notifies the adapter; the back button finishes the
 * activity.
 */
package com.priterix.qiyu.alarmrecord;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.alarmrecord.AlarmRecordAttribute.AlarmRecordType;
import com.priterix.qiyu.db.AlarmRecord;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 告警记录查看
 * 
 */
public class AlarmRecordActivity extends BaseActivity {
  static final String TAG = AlarmRecordActivity.class.getSimpleName();

  @ViewInject(R.id.titel_text)
  private TextView titleText;

  @ViewInject(R.id.record_list)
  private ListView recordList;

  private AlarmRecordAdapter adapter;

  /**
   * Read directly by AlarmRecordAdapter, so it must be non-null before the adapter is attached,
   * because getCount calls size() on it.
   */
  List<AlarmRecord> records = null;

  @Override
  public void initValue() {

  }

  @Override
  @OnClick(R.id.return_btn)
  public void setViewOnClickListen(View view) {
    switch (view.getId()) {
      case R.id.return_btn:
        this.finish();
        break;
      default:
        break;
    }
  }

  @SuppressLint("SimpleDateFormat")
  public String subTimeyyMMddhhmm(Date d) {
    // Two-digit year, month and day, then the hour on a 24-hour clock and minutes; a new formatter
    // is built on each call, so no instance is shared.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
    return dateFormat.format(d);
  }

  public void updateView() {

    try {
      records = this.dbUtils.findAll(AlarmRecord.class);
      if (records == null) {
        records = new ArrayList<AlarmRecord>();
      }
      // Reassigning records is enough here, because the adapter reads activity.records on every
      // getCount and getItem call.
      adapter.notifyDataSetChanged();
    } catch (DbException e) {
      LogUtils.e(TAG, e.getMessage(), e);
      // After a failed query, records keeps its previous list, so this notify redraws the old
      // rows.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void initView() {
    titleText.setText(getString(R.string.alarm_history_info));

    // 数据库重建
    try {
      // Dropping the table removes every stored record before the two new ones are saved; a
      // failure here is only printed.
      dbUtils.dropTable(AlarmRecord.class);
    } catch (DbException e) {
      e.printStackTrace();
    }

    AlarmRecordSaver.save(this, AlarmRecordType.sos_help);
    AlarmRecordSaver.save(this, AlarmRecordType.low_battery);

    // A failed or null query falls back to an empty list, so the adapter built below always has
    // something to count.
    try {
      this.records = this.dbUtils.findAll(AlarmRecord.class);
      if (records == null) {
        records = new ArrayList<AlarmRecord>();
      }
    } catch (DbException e) {
      LogUtils.e(TAG, e.getMessage(), e);
      this.records = new ArrayList<AlarmRecord>();
    }
    adapter = new AlarmRecordAdapter(this);
    recordList.setAdapter(adapter);

    adapter.notifyDataSetChanged();

  }


  @Override
  public int setMyContentView() {
    return R.layout.alarm_record;
  }
}
