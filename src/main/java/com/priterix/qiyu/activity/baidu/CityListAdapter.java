/*
 * Adapts the offline-map city records for an ExpandableListView. Top-level records are groups and
 * their childCities are children. Every row is built by bindRow, which looks the city up in
 * updateInfos to show its download state. City rows get a CityDownloadClickListener, which
 * receives the status TextView so it can update that row itself.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.priterix.qiyu.R;

import java.util.ArrayList;

/**
 * All offline map cities: provinces (groups) with their cities (children). A city without children
 * is a row of its own. Tapping a city row starts its download unless it is already downloaded.
 */
class CityListAdapter extends BaseExpandableListAdapter {

	final OfflineActivity activity;
	final ArrayList<MKOLSearchRecord> records;
	final ArrayList<MKOLUpdateElement> updateInfos;

	CityListAdapter(OfflineActivity activity, ArrayList<MKOLSearchRecord> records, ArrayList<MKOLUpdateElement> updateInfos) {
		this.activity = activity;
		// A null list shows as an empty list instead of failing in getGroupCount.
		this.records = records == null ? new ArrayList<MKOLSearchRecord>() : records;
		// May stay null; bindRow then leaves every status blank.
		this.updateInfos = updateInfos;
	}

	@Override
	public int getGroupCount() {
		return records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<MKOLSearchRecord> children = records.get(groupPosition).childCities;
		// null childCities marks a record that is a plain city.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return records.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list only asks for children of groups whose count is non-zero, so childCities is
		// non-null here.
		return records.get(groupPosition).childCities.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and change with the list, which matches hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MKOLSearchRecord record = records.get(groupPosition);
		// A group without children is itself a city, so it is bound as a clickable row like a
		// child.
		return bindRow(record, getChildrenCount(groupPosition) == 0, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return bindRow((MKOLSearchRecord) getChild(groupPosition, childPosition), true, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** One row: the city name and its download state; only a city (no children) can be tapped. */
	private View bindRow(MKOLSearchRecord record, boolean city, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new row.
		View view = activity.getLayoutInflater().inflate(R.layout.offline_city_item, parent, false);
		((TextView) view.findViewById(R.id.offline_city_name)).setText(record.cityName);
		TextView status = (TextView) view.findViewById(R.id.offline_city_status);
		status.setText("");
		if (updateInfos != null) {
			for (MKOLUpdateElement element : updateInfos) {
				// The first element with the same cityID decides the label.
				if (element.cityID == record.cityID) {
					// Only ratio 100 shows the fixed downloaded label. Any other ratio, for
					// example 40, shows the start-download text.
					status.setText(element.ratio == 100 ? "(已下载)"
							: "(" + activity.getString(R.string.offlinemap_status_start_download) + ")");
					break;
				}
			}
		}
		if (city) {
			// Province rows get no listener, so tapping them only expands or collapses the group.
			view.setOnClickListener(new CityDownloadClickListener(this, status, record));
		}
		return view;
	}
}
