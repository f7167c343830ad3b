/*
 * Connects the pull-to-refresh list to FragmentFound. Both directions first stamp the last-updated
 * label with the current time. Pull-down then reloads from page 1 with LoadingData(1), and pull-up
 * appends the next page with LoadingData(2), which does nothing once hasMore is false.
 */
package com.priterix.qiyu.fragment;

import android.widget.ListView;

import cn.com.shdb.android.ui.pulltorefresh.library.OnRefreshListener2;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements OnRefreshListener2<ListView> {
    final FragmentFound fragment;

    PullRefreshListener(FragmentFound fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(fragment.getCurrentTimeText());
        fragment.LoadingData(1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(fragment.getCurrentTimeText());
        fragment.LoadingData(2);
    }
}
