/*
 * Shows the crop screen's progress dialog, then runs ClipSaveTask on a new thread so that cropping
 * and writing the file happen off the click handler.
 */
package com.priterix.qiyu.activity.user.person;

import android.view.View;

/**
 * 图片裁剪确认按钮
 */
class ClipConfirmListener implements View.OnClickListener {

	final ClipActivity activity;

	ClipConfirmListener(ClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.show();
		new Thread(new ClipSaveTask(this)).start();
	}
}
