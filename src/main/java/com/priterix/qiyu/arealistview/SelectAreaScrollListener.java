/*
 * Keeps SelectAreaActivity's sticky letter header in step with the list. When the top row changes,
 * it resets the header's margin and shows that row's section letter. When the next row starts a
 * new section, it slides the header up by however far the top row has scrolled past it.
 * lastScrollPosition remembers the previous top row between calls.
 */
package com.priterix.qiyu.arealistview;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SelectAreaScrollListener implements OnScrollListener {

  final SelectAreaActivity activity;

  SelectAreaScrollListener(SelectAreaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    int section = activity.getSectionForPosition(firstVisibleItem);
    int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
    // This equals firstVisibleItem + 1 only when the next row is the first of its section.
    int nextSectionPosition = activity.getPositionForSection(nextSection);

    if (firstVisibleItem != activity.lastScrollPosition) {
      MarginLayoutParams params =
          (MarginLayoutParams) activity.stickyHeader.getLayoutParams();
      params.topMargin = 0;
      activity.stickyHeader.setLayoutParams(params);
      activity.headerLetter
          .setText(activity.areas.get(activity.getPositionForSection(section)).getSortLetters());
    }

    // 下一分组即将到顶时把悬停的字母头向上推
    if (nextSectionPosition == firstVisibleItem + 1) {
      View childView = view.getChildAt(0);
      if (childView != null) {
        int headerHeight = activity.stickyHeader.getHeight();
        int bottom = childView.getBottom();
        MarginLayoutParams mLayoutParams =
            (MarginLayoutParams) activity.stickyHeader.getLayoutParams();
        if (bottom < headerHeight) {
          // Example: a header height of 40 and a top-row bottom of 25 give a margin of -15,
          // pushing the header 15 pixels up so the next section's letter can take its place.
          mLayoutParams.topMargin = (bottom - headerHeight);
          activity.stickyHeader.setLayoutParams(mLayoutParams);
        } else {
          if (mLayoutParams.topMargin != 0) {
            mLayoutParams.topMargin = 0;
            activity.stickyHeader.setLayoutParams(mLayoutParams);
          }
        }
      }
    }

    // Stored so that the next call resets the header only when the top row actually changes.
    activity.lastScrollPosition = firstVisibleItem;
  }
}
