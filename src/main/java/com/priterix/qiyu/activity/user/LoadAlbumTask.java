/*
 * Reloads the date-grouped album list into the list screen, then posts the stored code to its
 * handler, which treats 0 and 1 differently.
 */
package com.priterix.qiyu.activity.user;

class LoadAlbumTask implements java.lang.Runnable {
	final MyAlbumActivity activity;

	final int what;

	LoadAlbumTask(MyAlbumActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void run() {
		activity.albumDtos = activity.queryAlbumsGroupedByDate();
		activity.handler.sendEmptyMessage(what);
	}
}
