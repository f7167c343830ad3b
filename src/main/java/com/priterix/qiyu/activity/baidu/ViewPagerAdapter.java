/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is added to the container when
 * instantiated and removed when destroyed. The view itself serves as the page key, so
 * isViewFromObject compares by identity.
 */
package com.priterix.qiyu.activity.baidu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * offline map activity - ViewPager的适配器内容
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> pages;
    final OfflineActivity activity;

    /**
     * The list is kept as passed, so the caller's later changes to it change the pages. Each view
     * must have no parent when it is added, or addView throws.
     */
    public ViewPagerAdapter(final OfflineActivity activity, final List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView(this.pages.get(position));
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
