/*
 * Moves from the "more" popup to sharing: it closes the popup, then opens the share popup anchored
 * to the share button.
 */
package com.priterix.qiyu.activity.user;

import android.view.View;

class DialogActionClickListener implements View.OnClickListener {
	final MyAlbumDetailActivity activity;

	DialogActionClickListener(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 分享图片
	 */
	@Override
	public void onClick(View v) {
		activity.morePop.dismiss();
		activity.showSharePop(activity.shareButton);
	}
}
