/*
 * Uncollect button on the detail screen: it shows the progress dialog, then calls sendCollect with
 * DELETE, a method CollectionCallback treats as an uncollect.
 */
package com.priterix.qiyu.roadbook;

import android.view.View;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class DeleteClickListener implements View.OnClickListener {

	final RoadBookDetailActivity activity;

	DeleteClickListener(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		 activity.showDialog();
		 activity.sendCollect(HttpMethod.DELETE);

	     }

}
