/*
 * setData flattens a newest-first record list into one row list. A new day row starts whenever the
 * formatted start day differs from the previous record's day, and each record row follows its day
 * row and adds its mileage to that day. Both the rows and the id-to-record map are rebuilt on
 * every call. getView fills one shared layout, showing either its day section or its record
 * section, and looks up the record by id to show the ride time.
 */
package com.priterix.qiyu.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.db.ActivityCyclingRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 骑行记录列表: the records, newest first, under one heading row per day. A day row (type 0)
 * holds the day's records as children and their total mileage; a record row (type 1) holds one
 * record.
 */
public class RecordListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Flat display order: each day row is followed by its own record rows. The same record
	 * RecordGroup objects also sit in the day row's children.
	 */
	private final List<RecordGroup> rows = new ArrayList<RecordGroup>();
	/**
	 * Record rows hold only the id, name, day and mileage, so getView reads the time from here. A
	 * duplicate id keeps the last record.
	 */
	private final Map<String, ActivityCyclingRecord> records = new HashMap<String, ActivityCyclingRecord>();

	public RecordListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * @param list records sorted by start time, newest first
	 */
	public void setData(List<ActivityCyclingRecord> list) {
		rows.clear();
		records.clear();
		// Only the previous record's day is compared, so the input must be sorted. An unsorted
		// input such as days A, B, A gives two separate A headings.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		RecordGroup day = null;
		for (ActivityCyclingRecord record : list) {
			// A record without a start time gets an empty day text, and such records that follow
			// each other share one heading with an empty date.
			String dayText = record.getCyclingStartAt() == null ? "" : dayFormat.format(record.getCyclingStartAt());
			if (day == null || !dayText.equals(day.getRecordDay())) {
				day = new RecordGroup();
				day.setType(0);
				day.setRecordDay(dayText);
				day.setRecordYM(record.getCyclingStartAt());
				// Every new day row starts from 0 and only grows through its own records.
				day.setTotleMileage(0l);
				day.setChildren(new ArrayList<RecordGroup>());
				rows.add(day);
			}
			// A null mileage counts as 0, both for the record row and for the day total.
			long mileage = record.getMileage() == null ? 0 : record.getMileage();
			RecordGroup item = new RecordGroup();
			item.setType(1);
			item.setId(record.getId());
			item.setName(record.getName());
			item.setRecordDay(dayText);
			item.setRecordYM(record.getCyclingStartAt());
			item.setTotleMileage(mileage);
			day.getChildren().add(item);
			// Example: two rides of 3200 and 1500 on the same day leave the day row at 4700, which
			// getView divides into 4.7 before formatting.
			day.setTotleMileage(day.getTotleMileage() + mileage);
			rows.add(item);
			records.put(record.getId(), record);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public RecordGroup getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; rows have no stable ids across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordItemHolder holder;
		// A recycled view may have shown the other row type, so both sections' visibility is set
		// again on every call below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_list_item, parent, false);
			holder = new RecordItemHolder(this);
			holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.record_day_layout);
			holder.dateText = (TextView) convertView.findViewById(R.id.record_day_text);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.record_item_layout);
			holder.iconView = (ImageView) convertView.findViewById(R.id.record_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.record_name_text);
			holder.mileageText = (TextView) convertView.findViewById(R.id.record_mileage_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.record_time_text);
			holder.divider = convertView.findViewById(R.id.record_divider);
			convertView.setTag(holder);
		} else {
			holder = (RecordItemHolder) convertView.getTag();
		}
		RecordGroup row = rows.get(position);
		// Dividing by 1000.0 keeps the fraction: 1500 becomes 1.5, where long division would give
		// 1.
		String km = NumberUtils.getRoundDefStr1(row.getTotleMileage() / 1000.0) + " km";
		boolean isDay = row.getType() == 0;
		holder.actionLayout.setVisibility(isDay ? View.VISIBLE : View.GONE);
		holder.itemLayout.setVisibility(isDay ? View.GONE : View.VISIBLE);
		holder.divider.setVisibility(isDay ? View.GONE : View.VISIBLE);
		if (isDay) {
			holder.dateText.setText(row.getRecordDay() + "  " + km);
		} else {
			// Present for every record row, because setData puts each record into the map when it
			// adds that record's row.
			ActivityCyclingRecord record = records.get(row.getId());
			holder.nameText.setText(row.getName());
			holder.mileageText.setText(km);
			// A null ride time is shown as 0 seconds.
			holder.timeText.setText(TimeUtils.secondToHHMM(record.getTime() == null ? 0 : record.getTime()));
		}
		return convertView;
	}
}
