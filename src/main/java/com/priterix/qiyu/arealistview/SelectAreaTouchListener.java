/*
 * When a side-bar letter is touched, scrolls SelectAreaActivity's list to the adapter's first row
 * for that letter, and does nothing if the adapter returns -1.
 */
package com.priterix.qiyu.arealistview;

class SelectAreaTouchListener implements OnTouchingLetterChangedListener {
  final SelectAreaActivity activity;
  SelectAreaTouchListener(SelectAreaActivity activity) {
    this.activity = activity;
  }
  

  @Override
  public void onTouchingLetterChanged(String s) {
    // 该字母首次出现的位置
    int position = activity.adapter.getPositionForSection(s.charAt(0));
    if (position != -1) {
      activity.listView.setSelection(position);
    }

  }

}
