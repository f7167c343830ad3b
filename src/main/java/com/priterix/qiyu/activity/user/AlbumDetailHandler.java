/*
 * Turns messages posted to the album detail screen into user feedback: only message code 605 is
 * handled, showing a short share-success toast, and any other code is ignored.
 */
package com.priterix.qiyu.activity.user;

import android.os.Handler;
import android.os.Message;

import com.priterix.qiyu.R;

import cn.com.shdb.android.util.ToastUtils;

class AlbumDetailHandler extends Handler {
	final MyAlbumDetailActivity activity;

	AlbumDetailHandler(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 605:
			String text = activity.getResources().getString(R.string.share_success);
			ToastUtils.showShortToast(activity, text);
			break;
		}
	}
}
