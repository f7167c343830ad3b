/*
 * Jumps the dialog's list to the first row whose letter matches the one touched on the side bar,
 * and leaves the list in place when the adapter returns -1.
 */
package com.priterix.qiyu.arealistview;

class DialogAreaTouchListener implements OnTouchingLetterChangedListener {
  final SelectAreaDialogActivity activity;

  DialogAreaTouchListener(SelectAreaDialogActivity activity) {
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
