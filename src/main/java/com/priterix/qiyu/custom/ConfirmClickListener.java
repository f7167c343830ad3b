/*
 * Click listener that hands its AlertDialog to a CustomClickListener callback; it does not close
 * the dialog itself, so the callback decides whether to dismiss it.
 */
package com.priterix.qiyu.custom;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	final CustomClickListener callback;

	final AlertDialog dialog;

	ConfirmClickListener(CustomClickListener customClickListener, AlertDialog dialog) {
		callback = customClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.onCustomClickListener(dialog);
	}

}
