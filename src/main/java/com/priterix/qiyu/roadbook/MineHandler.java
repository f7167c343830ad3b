package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {

	final RoadBookMineActivity activity;

	MineHandler(RoadBookMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only 5 stops the spinner. MineListCallback posts 5 on every answer, and loadMore when
		// there is no more.
		if (msg.what == 5) {
			activity.refreshListView.onRefreshComplete();
			activity.adapter.notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}

}
