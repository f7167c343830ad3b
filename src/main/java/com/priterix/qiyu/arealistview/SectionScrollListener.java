/*
 * Drives a sticky section header over the area list from scroll callbacks, reading and writing the
 * activity's header view, letter text and last scroll position. Whenever the first visible row
 * changes, the header margin is reset and its text is set to the current section's letter. When
 * the next row starts a new section, the header is pushed up as that boundary nears the top.
 */
package com.priterix.qiyu.arealistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

//设置滚动监听器
class SectionScrollListener implements AbsListView.OnScrollListener {

	private final SelectAreaDialogActivity activity;
	
	SectionScrollListener(SelectAreaDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int section = activity.getSectionForPosition(firstVisibleItem);
		int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
		int nextSecPosition = this.activity.getPositionForSection(nextSection);

		if (firstVisibleItem != activity.lastScrollPosition) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.stickyHeader.getLayoutParams();
			params.topMargin = 0;
			activity.stickyHeader.setLayoutParams(params);
			activity.headerLetter.setText(activity.areas.get(activity.getPositionForSection(section)).getSortLetters());
		}
		if (nextSecPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = activity.stickyHeader.getHeight();
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) activity.stickyHeader.getLayoutParams();
				// Example: the header is 40 px tall and the first child's bottom is at 25 px, so
				// topMargin becomes -15 and the header slides up by 15.
				if(bottom < titleHeight){
					mLayoutParams.topMargin = bottom - titleHeight;
					activity.stickyHeader.setLayoutParams(mLayoutParams);
				} else {
					if (mLayoutParams.topMargin != 0) {
						mLayoutParams.topMargin = 0;
						activity.stickyHeader.setLayoutParams(mLayoutParams);
					}
				}
			}
		}
		activity.lastScrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
