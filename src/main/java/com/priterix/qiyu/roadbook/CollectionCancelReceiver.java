/*
 * Listens for the cancel broadcast sent by CollectionCallback, removes the road book at the sent
 * index from the collected list, then redraws the list.
 */
package com.priterix.qiyu.roadbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectionCancelReceiver extends BroadcastReceiver {

	final RoadBookCollectedActivity activity;

	CollectionCancelReceiver(RoadBookCollectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("broad_collection_cancel_action")) {
			// A missing listIndex extra defaults to 0.
			int index = intent.getIntExtra("listIndex", 0);
			activity.roadBooks.remove(index);
			activity.adapter.notifyDataSetChanged();
		}

	}
}
