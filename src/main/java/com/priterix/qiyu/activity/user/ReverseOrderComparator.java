/*
 * Sorts strings in descending natural order, so "b" comes before "a" and "ab" comes before "a".
 */
package com.priterix.qiyu.activity.user;

import java.util.Comparator;

class ReverseOrderComparator implements Comparator<String> {
	final MyAlbumActivity activity;

	ReverseOrderComparator(MyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(String left, String right) {
		return right.compareTo(left);
	}
}
