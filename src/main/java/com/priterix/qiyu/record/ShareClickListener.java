/*
 * Share-item click handler that shows the activity's progress dialog and requests the view bitmap,
 * passing the clicked item's id on to ShareResultCallback.
 */
package com.priterix.qiyu.record;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener{

	final RecordDetailActivity activity;

	ShareClickListener(RecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.progressDialog.show();
		final int id = view.getId();

		activity.getViewBitMap(new ShareResultCallback(this, id));
	}
}
