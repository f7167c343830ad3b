/*
 * Closes the detail screen's "more" popup window when clicked, with no other effect.
 */
package com.priterix.qiyu.activity.user;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final MyAlbumDetailActivity activity;

	CancelDialogClickListener(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.morePop.dismiss();
	}
}
