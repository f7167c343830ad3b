/*
 * Handler for the screen showing the user's own road book detail. Only message 5 ends the
 * pull-to-refresh and redraws the comment adapter; other codes do nothing here.
 */
package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.os.Message;

class MineDetailHandler extends Handler {

	final RoadBookMineDetialActivity activity;

	MineDetailHandler(RoadBookMineDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			activity.refreshListView.onRefreshComplete();
			activity.appraiseAdapter.notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}

}
