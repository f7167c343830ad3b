// Stand-in for the maker's Android library: a ListView that can be pulled down to refresh and up to load more.
package cn.com.shdb.android.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private View emptyView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		// Row 0 is the (empty) pull header, as its callers expect: their item positions are one past the data.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/** Shows this view in place of the list while the list has no items. */
	public void setEmptyView(View view) {
		if (emptyView != null && emptyView != view) {
			wrapper.removeView(emptyView);
		}
		// Re-added each time, so layout params set on it meanwhile become the wrapper's kind.
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			wrapper.addView(view);
		}
		emptyView = view;
		refreshableView.setEmptyView(view);
	}

	private boolean isEmpty() {
		ListAdapter adapter = refreshableView.getAdapter();
		return adapter == null || adapter.isEmpty();
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (isEmpty()) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= refreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if (isEmpty()) {
			return true;
		}
		int count = refreshableView.getCount();
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getLastVisiblePosition() >= count - 1
				&& (last == null || last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
	}
}
