/*
 * Text watcher for the area search in the dialog version of the area picker.
 */
package com.priterix.qiyu.arealistview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the area list as the search text changes.
 */
class DialogAreaTextWatcher implements TextWatcher {

	final SelectAreaDialogActivity activity;

	DialogAreaTextWatcher(SelectAreaDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering happens in onTextChanged, so filterAreas gets the whole new text on every
		// edit, including an empty string once the box is cleared.
		activity.filterAreas(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
