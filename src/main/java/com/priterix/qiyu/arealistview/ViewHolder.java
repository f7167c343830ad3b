/*
 * Caches a row's three child views so that getView skips repeated lookups.
 */
package com.priterix.qiyu.arealistview;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	TextView letter;
	TextView name;
	LinearLayout container;
}
