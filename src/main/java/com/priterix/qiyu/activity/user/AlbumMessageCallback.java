/*
 * Finishes an album load on the main thread: it dismisses the progress dialog, then either binds
 * the adapter and click listener to the list (code 0) or refreshes the already bound adapter (code
 * 1).
 */
package com.priterix.qiyu.activity.user;

import android.os.Handler;
import android.os.Message;

class AlbumMessageCallback implements Handler.Callback {
	final MyAlbumActivity activity;

	AlbumMessageCallback(MyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.disMissDialog();
		if (msg.what == 0) {
			activity.albumAdapter.setData(activity.albumDtos);
			activity.listView.setAdapter(activity.albumAdapter);
			activity.listView.setOnItemClickListener(activity.itemClickListener);
		} else if (msg.what == 1) {
			activity.albumAdapter.setData(activity.albumDtos);
			activity.albumAdapter.notifyDataSetChanged();
		}
		// Returning false lets the Handler still run its own handleMessage after this callback.
		return false;
	}
}
