/*
 * Keeps the tabs in step with the ViewPager. Page 0 checks the downloading tab and any other page
 * checks the cities tab, each then going through setViewOnClickListen as a tap would. The scroll
 * callbacks do nothing.
 */
package com.priterix.qiyu.activity.baidu;

import android.support.v4.view.ViewPager;

/**
 * Swiping between the two offline map pages does what tapping their tab does.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final OfflineActivity activity;

	PageChangeListener(OfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.downloadingTab.setChecked(true);
			activity.setViewOnClickListen(activity.downloadingTab);
		} else {
			activity.citiesTab.setChecked(true);
			activity.setViewOnClickListen(activity.citiesTab);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
