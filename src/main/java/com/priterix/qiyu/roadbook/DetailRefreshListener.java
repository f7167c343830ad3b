/*
 * Handles pull gestures on the detail screen's comment list. Each gesture stamps the refresh
 * header with the current time; then pull-down calls LoadingData(1) and pull-up calls
 * LoadingData(2). CommentListCallback replaces the comments when pageNumber is 1 and appends them
 * otherwise.
 */
package com.priterix.qiyu.roadbook;

import android.widget.ListView;

import cn.com.shdb.android.ui.pulltorefresh.library.OnRefreshListener2;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements OnRefreshListener2<ListView> {

	final RoadBookDetailActivity activity;

	DetailRefreshListener(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(activity.formatCurrentTime());
		activity.LoadingData(1);

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(activity.formatCurrentTime());
		activity.LoadingData(2);

	}

}
