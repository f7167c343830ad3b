// Stand-in for xUtils 2's DbModel: one result row of a raw query, column name to text value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public void add(String column, String value) {
		dataMap.put(column, value);
	}

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}

	public boolean isEmpty(String column) {
		String value = dataMap.get(column);
		return value == null || value.length() == 0;
	}

	public int getInt(String column) {
		return Double.valueOf(dataMap.get(column)).intValue();
	}
}
