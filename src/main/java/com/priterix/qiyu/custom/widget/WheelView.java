/*
 * Wheel picker that keeps one child row per visible item, with the current item in the middle row.
 * rebuild refills the rows from the WheelTextAdapter, and onTouchEvent turns vertical finger
 * travel into whole-item steps through setCurrentItem. Listeners hear about index changes and
 * about the start and end of a touch. dispatchDraw paints the foreground over the middle row and
 * fading shadows above and below it.
 */
package com.priterix.qiyu.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.priterix.qiyu.custom.widget.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 visibleItems 行，当前项居中；上下拖动一行高度即切换一项
 */
public class WheelView extends LinearLayout {

	private WheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private Drawable foreground;
	/**
	 * Gradient colours from each outer edge towards the middle row; both shadows use them.
	 */
	private int[] shadowColors = { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	private Interpolator interpolator;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	/**
	 * Finger travel not yet turned into item steps; a positive value means the finger moved up.
	 */
	private float scrollDelta;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setWillNotDraw(false);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		rebuild();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[] { start, middle, end };
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setViewAdapter(WheelTextAdapter adapter) {
		viewAdapter = adapter;
		// Drops rows from a former adapter so rebuild does not hand them to this one as reusable
		// views.
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Keeps the current index inside the new item count, and at 0 for an empty or null
		// adapter.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null) {
			// Without an adapter the index is only stored, and no listener is told.
			currentItem = Math.max(0, index);
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are ignored unless the wheel is cyclic. A cyclic wheel wraps them:
		// with 10 items, -1 becomes 9 and 12 becomes 2.
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		// Listeners hear only of a real change, after the rows already show the new item.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 按当前项重新填充各行，行视图交给适配器复用 */
	private void rebuild() {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// No items means no rows, which also keeps the cyclic modulo below from dividing by zero.
		int rows = count == 0 ? 0 : Math.max(1, visibleItems);
		if (getChildCount() > rows) {
			removeViews(rows, getChildCount() - rows);
		}
		// The current item sits in row (rows - 1) / 2. With 5 rows and current item 0, the rows
		// hold -2 to 2.
		int first = currentItem - (rows - 1) / 2;
		for (int i = 0; i < rows; i++) {
			int index = first + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			boolean inRange = index >= 0 && index < count;
			View cached = i < getChildCount() ? getChildAt(i) : null;
			// A row outside the items, when the wheel is not cyclic, is built from item 0 and
			// hidden, not removed, so it keeps its height and the current row stays centred.
			View item = viewAdapter.getItem(inRange ? index : 0, cached, this);
			item.setVisibility(inRange ? View.VISIBLE : View.INVISIBLE);
			// The adapter usually fills the cached row and hands it back. A row is swapped only
			// when the adapter returns a different view.
			if (item != cached) {
				if (cached != null) {
					removeViewAt(i);
				}
				addView(item, i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The wheel takes every touch, so its rows never get any.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getChildCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollDelta = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollDelta += lastY - event.getY();
			lastY = event.getY();
			int itemHeight = Math.max(1, getChildAt(0).getHeight());
			// The cast rounds towards zero: with 40 px rows, 95 px gives 2 steps and 15 px carried
			// over, and -95 px gives -2 steps with -15 px carried over.
			int steps = (int) (scrollDelta / itemHeight);
			if (steps != 0) {
				scrollDelta -= steps * itemHeight;
				int target = currentItem + steps;
				if (!cyclic) {
					// On a wheel that is not cyclic, the target is clamped to the first or last
					// item, so a drag past the end stops there.
					target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
				}
				setCurrentItem(target);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		// The middle child is the current item, the same row rebuild puts it in. With 4 rows that
		// is the second row.
		View current = getChildAt((getChildCount() - 1) / 2);
		if (foreground != null) {
			foreground.setBounds(0, current.getTop(), getWidth(), current.getBottom());
			foreground.draw(canvas);
		}
		GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		top.setBounds(0, 0, getWidth(), Math.max(0, current.getTop()));
		top.draw(canvas);
		GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		bottom.setBounds(0, Math.min(getHeight(), current.getBottom()), getWidth(), getHeight());
		bottom.draw(canvas);
	}
}
