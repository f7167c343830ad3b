/*
 * Click handler that only closes the comment popup on the detail screen.
 */
package com.priterix.qiyu.roadbook;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final RoadBookDetailActivity activity;

	DialogDismissListener(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.commentPopup.dismiss();
	}

}
