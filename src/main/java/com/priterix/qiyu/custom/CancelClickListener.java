/*
 * Click listener that cancels the AlertDialog it was created with, so the dialog's cancel path
 * runs rather than a plain dismiss.
 */
package com.priterix.qiyu.custom;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	final AlertDialog dialog;

	CancelClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
