/*
 * Confirm-button handler for renaming the current record with the text typed into the given
 * EditText: a record not yet uploaded gets the new name saved locally, and an uploaded one sends
 * it to the server together with the record id.
 */
package com.priterix.qiyu.record;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import cn.com.shdb.android.util.EditTextUtils;

class RenameClickListener implements OnClickListener{

	final RecordDetailActivity activity;
	final EditText input;
	
	RenameClickListener(RecordDetailActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newName = EditTextUtils.getText(input);
		if (!activity.recordDetail.getActivityCyclingRecord().isUploadServer()) {
			activity.saveRecordName(newName);
		} else {
			activity.uploadRecordName(activity.recordDetail.getActivityCyclingRecord().getId(), newName);
		}
	}

}
