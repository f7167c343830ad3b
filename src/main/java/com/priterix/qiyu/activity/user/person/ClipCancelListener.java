/*
 * Closes the crop screen without setting a result, so the caller gets RESULT_CANCELED and skips
 * its crop handling.
 */
package com.priterix.qiyu.activity.user.person;

import android.view.View;

/**
 * 图片裁剪取消按钮
 */
class ClipCancelListener implements View.OnClickListener {

	final ClipActivity activity;

	ClipCancelListener(ClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
