/*
 * Returns the tapped area to the caller: the adapter's item at the tapped position goes into the
 * result intent as a serializable SysAreaBean under SELECT_AREA_ACTIVITY_SELECT_AREA, the result
 * is set to RESULT_OK and the dialog activity finishes.
 */
package com.priterix.qiyu.arealistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class DialogAreaItemClickListener implements OnItemClickListener {

  final SelectAreaDialogActivity activity;

  DialogAreaItemClickListener(SelectAreaDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putSerializable("SELECT_AREA_ACTIVITY_SELECT_AREA",
        (SysAreaBean) activity.adapter.getItem(position));
    intent.putExtras(bundle);
    activity.setResult(Activity.RESULT_OK, intent);

    activity.finish();

  }

}
