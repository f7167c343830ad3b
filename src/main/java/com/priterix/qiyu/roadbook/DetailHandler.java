/*
 * Main-thread handler for the detail screen's comment list. Message 5 hands appraiseList to the
 * adapter and redraws it, 4 changes nothing, and every message ends the pull-to-refresh.
 */
package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {

	final RoadBookDetailActivity activity;

	DetailHandler(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			activity.appraiseAdapter.setData(activity.appraiseList);
			activity.appraiseAdapter.notifyDataSetChanged();
		} else if (msg.what == 4) {

		}
		activity.appraiseListView.onRefreshComplete();
		super.handleMessage(msg);
	}

}
