package com.priterix.qiyu.roadbook;

import android.view.View;
import android.widget.AdapterView;

import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;

class CollectedItemClickListener implements AdapterView.OnItemClickListener {

	final RoadBookCollectedActivity activity;

	CollectedItemClickListener(RoadBookCollectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view's header takes position 0
		int i = position - 1;
		// Skips the header at position 0 and any position past the list end. i is the list index
		// handed to openRoadBookDetail.
		if (activity.roadBooks.isEmpty() || i < 0 || i > activity.roadBooks.size() - 1) {
			return;
		}
		RoadBookRspDto data = activity.roadBooks.get(i);
		activity.openRoadBookDetail(data.getId(), i);
	}

}
