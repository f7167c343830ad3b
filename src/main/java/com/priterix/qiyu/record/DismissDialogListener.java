/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick never uses the
 * stored activity.
 */
package com.priterix.qiyu.record;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener {
	
	final RecordDetailActivity activity;
	
	DismissDialogListener(RecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
