/*
 * Has no behaviour of its own: the view fields are public and filled by whoever inflates the row,
 * and the constructor only records the owning adapter.
 */
package com.priterix.qiyu.roadbook;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of RoadBookListAdapter, looked up once when a row is inflated and kept in its tag.
 */
final class RoadBookItemHolder {
	final RoadBookListAdapter adapter;

	public ImageView cycleImage;
	public ImageView headPortraitImage;
	public TextView nameText;
	public TextView mileageText;
	public TextView dateText;
	public TextView cyclingTimeText;
	public TextView collectionCountText;
	public TextView appraiseCountText;

	RoadBookItemHolder(RoadBookListAdapter adapter) {
		this.adapter = adapter;
	}
}
