// Stand-in for the maker's Android library: a view that wraps a scrolling view and calls its
// OnRefreshListener2 when the user pulls it down at the top or up at the bottom.
package cn.com.shdb.android.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	private final LoadingLayout header;
	private final LoadingLayout footer;
	final FrameLayout wrapper;
	final T refreshableView;
	private final int touchSlop;
	private final int releaseDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	/** 1 while pulling down at the top, -1 while pulling up at the bottom, else 0. */
	private int pull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新", "松开刷新");
		footer = new LoadingLayout(context, "上拉加载更多", "松开加载");
		refreshableView = createRefreshableView(context, attrs);
		wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the content shows its first line, so pulling down starts a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the content shows its last line, so pulling up starts a refresh. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** The labels of the header (start) and/or footer (end). */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final LoadingLayout[] layouts = includeStart && includeEnd ? new LoadingLayout[] { header, footer }
				: includeStart ? new LoadingLayout[] { header }
				: includeEnd ? new LoadingLayout[] { footer } : new LoadingLayout[0];
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout l : layouts) l.setLastUpdatedLabel(label);
			}

			public void setPullLabel(CharSequence label) {
				for (LoadingLayout l : layouts) l.setPullLabel(label);
			}

			public void setRefreshingLabel(CharSequence label) {
				for (LoadingLayout l : layouts) l.setRefreshingLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				for (LoadingLayout l : layouts) l.setReleaseLabel(label);
			}
		};
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh the listener was called for and hides the header and footer. */
	public final void onRefreshComplete() {
		refreshing = false;
		pull = 0;
		reset(header);
		reset(footer);
	}

	private static void reset(LoadingLayout layout) {
		layout.setState(LoadingLayout.PULL);
		layout.setVisibility(View.GONE);
	}

	private boolean startPull(float dy) {
		if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
			pull = 1;
		} else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
			pull = -1;
		}
		return pull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pull = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			return pull != 0 || startPull(event.getY() - downY);
		default:
			return pull != 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (pull == 0 && !startPull(dy)) {
				return true;
			}
			LoadingLayout layout = pull > 0 ? header : footer;
			layout.setVisibility(View.VISIBLE);
			// Half the finger's travel counts, so the user has to pull on purpose.
			layout.setState(Math.abs(dy) / 2 >= releaseDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull != 0) {
				LoadingLayout pulled = pull > 0 ? header : footer;
				if (pulled.getState() == LoadingLayout.RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
					refresh(pull > 0);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	/** Shows the refreshing header (start) or footer (end) and calls the listener. */
	final void refresh(boolean fromStart) {
		refreshing = true;
		pull = 0;
		LoadingLayout layout = fromStart ? header : footer;
		layout.setVisibility(View.VISIBLE);
		layout.setState(LoadingLayout.REFRESHING);
		if (listener != null) {
			if (fromStart) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}
}
