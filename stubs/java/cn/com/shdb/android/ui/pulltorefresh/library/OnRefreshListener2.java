// Stand-in for the maker's Android library: called when the list is pulled down or up far enough.
package cn.com.shdb.android.ui.pulltorefresh.library;

import android.view.View;

public interface OnRefreshListener2<V extends View> {
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
