/*
 * Callback for a confirm click, given the dialog so the handler can read or close it.
 */
package com.priterix.qiyu.custom;

import android.app.AlertDialog;

public interface CustomClickListener {
	void onCustomClickListener(AlertDialog dialog);
}
