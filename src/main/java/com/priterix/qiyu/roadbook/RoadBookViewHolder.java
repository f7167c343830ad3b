/*
 * Caches the child views of one item_listview_roadbook row; RoadBookAdapter.getView fills it after
 * inflating, stores it as the view's tag and reads it back when the row is reused.
 */
package com.priterix.qiyu.roadbook;

import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.qiyu.custom.RoundImageView;

public final class RoadBookViewHolder {
	final RoadBookAdapter adapter;

	public RoadBookViewHolder(RoadBookAdapter adapter) {
        super();
        this.adapter = adapter;
    }

	public ImageView detailImage;
	public RoundImageView ownerAvatar;
	public TextView ownerNameText;
	
	
	public TextView mileageText;
	public TextView startTimeText;
	
	public TextView cyclingTimeText;
	public TextView collectionCountText;
	public TextView appraiseCountText;
}
