/*
 * Keeps the detail screen's shared state in step with the visible photo. On each page selection it
 * records the index and image path, shows the photo's creation date or the today label, and shows
 * or hides the address row.
 */
package com.priterix.qiyu.activity.user;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.priterix.qiyu.R;

import cn.com.shdb.android.util.RegexUtils;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyAlbumDetailActivity activity;

	AlbumPageChangeListener(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		activity.index = page;
		activity.imagePath = RegexUtils.valueOf(MyAlbumDetailActivity.myAlbums.get(page).getPath());
		// The formatted strings are compared rather than the dates, so a match depends on the
		// formatter's pattern; when they are equal, the today label replaces the date.
		if (activity.dateFormat.format(
				MyAlbumDetailActivity.myAlbums.get(page).getCreateDate()).equals
						(activity.dateFormat.format(activity.today))) {

			activity.dateText.setText(activity.getString(R.string.todayString));

		}else {

			activity.dateText.setText(activity.dateFormat.format(MyAlbumDetailActivity.myAlbums
					.get(page).getCreateDate()));
		}

		// 设置地址
		activity.address = MyAlbumDetailActivity.myAlbums.get(page).getAddress();

		// An empty address hides the whole layout, so no blank row is left.
		if (RegexUtils.isEmpty(activity.address)) {
			activity.addressLayout.setVisibility(View.GONE);
		}else {
			activity.addressLayout.setVisibility(View.VISIBLE);
			activity.addressText.setText(activity.address);
		}

	}
}
