/*
 * Text listener for the offline city search; only the after-change callback does anything.
 */
package com.priterix.qiyu.activity.baidu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

	final OfflineActivity activity;

	SearchTextWatcher(OfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once per edit with the whole current text, so every keystroke reruns filterCities
		// on the full query, and on an empty string once the box is cleared.
		activity.filterCities(s.toString());
	}
}
