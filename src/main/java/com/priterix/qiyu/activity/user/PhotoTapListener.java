/*
 * Toggles the detail screen's top bar on any photo tap, hiding it when shown and showing it
 * otherwise; the tap coordinates are ignored.
 */
package com.priterix.qiyu.activity.user;

import android.view.View;

/**
 * PhotoTap触屏监听器
 */
class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	final AlbumPagerAdapter adapter;

	PhotoTapListener(AlbumPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {

		if (adapter.activity.topBar.isShown()) {
			adapter.activity.topBar.setVisibility(View.GONE);
		} else {
			adapter.activity.topBar.setVisibility(View.VISIBLE);
		}
	}
}
