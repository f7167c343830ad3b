/*
 * Orders speed samples by timestamp, earliest first; both timestamps must be non-null.
 */
package com.priterix.qiyu.record;

import java.util.Comparator;

public class RecordDateComparator implements Comparator<RecordSpeedDto>{
	@Override
	public int compare(RecordSpeedDto d1, RecordSpeedDto d2) {
		return d1.getDateTime().compareTo(d2.getDateTime());
	}
}
