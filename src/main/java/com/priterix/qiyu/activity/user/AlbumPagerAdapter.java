/*
 * Supplies one zoomable PhotoView page per entry in the detail screen's static album list, loading
 * each image from its file path. Each page's tap toggles the top bar, and destroyed pages are
 * simply removed from the container.
 */
package com.priterix.qiyu.activity.user;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.com.shdb.android.util.ImageUtil;
import cn.com.shdb.android.util.RegexUtils;

class AlbumPagerAdapter extends PagerAdapter {
	final MyAlbumDetailActivity activity;

	AlbumPagerAdapter(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The page count reads the static list directly, so the list must not change size without
		// notifying the adapter.
		return MyAlbumDetailActivity.myAlbums.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		uk.co.senab.photoview.PhotoView photoView = new uk.co.senab.photoview.PhotoView(
                container.getContext());

		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		// The shared imagePath follows the selected page (AlbumPageChangeListener), not the pages built here.
		String imagePath = RegexUtils.valueOf(MyAlbumDetailActivity.myAlbums.get(position).getPath());

		// A null bitmap, for example from an unreadable file, leaves an empty PhotoView instead of
		// failing.
		Bitmap bitmap = ImageUtil.getimage(imagePath);
		// 从文件中读取图片
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
		}

		container.addView(photoView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		return photoView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}
}
