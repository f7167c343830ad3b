/*
 * Main-thread handler for the collected list screen. Message 5 puts the fetched road books into
 * the adapter, or shows a toast that none are collected; every message, including 4, then ends the
 * pull-to-refresh spinner and redraws the list.
 */
package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.shdb.android.util.CollectionUtils;

import com.priterix.qiyu.R;

class CollectedHandler extends Handler {

	final RoadBookCollectedActivity activity;

	CollectedHandler(RoadBookCollectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			if (CollectionUtils.isEmpty(activity.roadBooks)) {
				Toast.makeText(activity.getApplicationContext(), R.string.collected_none, Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.adapter.setData(activity.roadBooks);
			}

			break;
		default:
			break;

		}
		activity.pullToRefreshListView.onRefreshComplete();
		activity.adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}

}
