/*
 * Forwards the two gestures of the pull-to-refresh list to RoadBookMineActivity: pulling down
 * calls initValue, pulling up calls loadMore. It keeps no state besides the activity, so any page
 * counting is done by the activity.
 */
package com.priterix.qiyu.roadbook;

import android.widget.ListView;

import cn.com.shdb.android.ui.pulltorefresh.library.OnRefreshListener2;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener for my road books: pull-down loads the list again as on opening, pull-up
 * loads the next page.
 */
class MineRefreshListener implements OnRefreshListener2<ListView> {

	final RoadBookMineActivity activity;

	MineRefreshListener(RoadBookMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.initValue();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMore();
	}

}
