/*
 * Per-row click handler created in RoadBookListAdapter.getView. It holds that row's road book and
 * passes it to startDetailActivity when the cover image is tapped.
 */
package com.priterix.qiyu.roadbook;

import android.view.View;

import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;

class RoadBookItemClickListener implements View.OnClickListener {

	final RoadBookListAdapter adapter;
	final RoadBookRspDto data;

	RoadBookItemClickListener(RoadBookListAdapter adapter,RoadBookRspDto data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		adapter.startDetailActivity(data);

	}

}
