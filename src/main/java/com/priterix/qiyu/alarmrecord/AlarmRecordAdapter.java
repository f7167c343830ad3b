/*
 * Binds each AlarmRecord in the activity's records list to a newly inflated row that shows its
 * type label, formatted time, source and a remove button. The adapter holds no list of its own:
 * its count and items come from activity.records, so the activity replaces that list and calls
 * notifyDataSetChanged to refresh the rows.
 */
package com.priterix.qiyu.alarmrecord;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.shdb.android.util.TextViewUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.alarmrecord.AlarmRecordAttribute.AlarmRecordType;
import com.priterix.qiyu.db.AlarmRecord;

/**
 * 告警记录显示适配器
 * 
 */
public class AlarmRecordAdapter extends BaseAdapter {

  final AlarmRecordActivity activity;

  public AlarmRecordAdapter(AlarmRecordActivity activity) {
    this.activity = activity;
  }

  void bindView(View view, AlarmRecord record) {


    Button removeButton = (Button) view.findViewById(R.id.record_remove);

    TextView recordType = (TextView) view.findViewById(R.id.sos_alarm_type);
    // The stored type is the enum constant's name, so matching on toString maps it back; a type
    // matching none of the three leaves the layout's own text.
    if (AlarmRecordType.sos_help.toString().equals(record.getType())) {
      TextViewUtils.setText(recordType, activity.getString(R.string.sos_alarm));
    } else if (AlarmRecordType.sos_out_danger.toString().equals(record.getType())) {
      TextViewUtils.setText(recordType, activity.getString(R.string.sos_alarm_out_danger));
    } else if (AlarmRecordType.low_battery.toString().equals(record.getType())) {
      TextViewUtils.setText(recordType, activity.getString(R.string.low_battery_alarm));
    }


    TextViewUtils.setText((TextView) view.findViewById(R.id.alarm_record_time),
        activity.subTimeyyMMddhhmm(record.getTime()));



    TextViewUtils.setText((TextView) view.findViewById(R.id.record_from), record.getAlarmFrom());

    // The listener captures this exact record, so a click deletes the row it was bound with.
    removeButton.setOnClickListener(new DeleteClickListener(this, record));

  }

  @Override
  public int getCount() {
    return activity.records.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.records.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are just positions, so they shift when a row above is removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row view is inflated on every call; convertView is not reused.
    View view = View.inflate(activity, R.layout.alarm_record_item, null);
    AlarmRecord record = (AlarmRecord) getItem(position);
    bindView(view, record);
    return view;
  }

}
