/*
 * Confirm-button handler for deleting the record shown in RecordDetailActivity: a record not yet
 * uploaded is deleted locally, and an uploaded one is deleted on the server by its id.
 */
package com.priterix.qiyu.record;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ConfirmRecordListener implements OnClickListener {
	final RecordDetailActivity activity;
	
	ConfirmRecordListener(RecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!activity.recordDetail.getActivityCyclingRecord().isUploadServer()) {
			activity.deleteRecord();
		} else {
			activity.deleteRecordOnServer(activity.recordDetail.getActivityCyclingRecord().getId());
		}
	}

}
